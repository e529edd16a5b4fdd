package melrotra.gui.parser;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.GUIException;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.wizard.Step;
import melrotra.gui.util.wizard.WizardException;
import melrotra.item.ItemByName;
import melrotra.item.NameAndPackage;
import melrotra.item.project.ProjectException;
import melrotra.item.select.ItemSourceException;
import melrotra.item.select.ProjectItemsSource;
import melrotra.item.select.TemplatesSource;
import melrotra.item.type.ItemType;
import melrotra.parser.NodeType;
import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.parser.rawtree.RawFunctionNode;
import melrotra.parser.rawtree.RawMatrixNode;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.template.IRTemplate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * <p> Wizard step to parse the expresion into a raw tree </p>
 */
public class StepRawTree extends Step {

    /**
     * Handler of the Raw tree representation in a GUI widget
     */
    private ExpressionTreeGUIHandlerRaw treeRawHandler;

    /**
     * GUI containing the project whose items referred to the expression
     */
    private ProjectGUI projectGUI;

    /**
     * Tool to check names of templates
     */
    private ItemByName itemByNameTemplate;

    /**
     * Tool to check names of matrices
     */
    private ItemByName itemByNameMatrix;

    /**
     * @see Step#Step
     */
    public StepRawTree(Composite parent, WizardState state, ProjectGUI projectGUI) throws WizardException {
        super(parent, state);
        // Assigned before buildGUI, which takes the image pool from it.
        this.projectGUI = projectGUI;
        IRProject project = projectGUI.getProject();
        try {
            // Both lookups are built once here. Failing to read the machine or project aborts
            // creation of the step with a WizardException.
            this.itemByNameTemplate = new ItemByName(new TemplatesSource(project.getMachine()));
            this.itemByNameMatrix = new ItemByName(new ProjectItemsSource(project, ItemType.MATRIX));
        } catch (ItemSourceException e) {
            throw new WizardException("Extracting the items from the machine and project when " +
                                      "creating the raw tree step got", e);
        } catch (RemoteException e) {
            throw new WizardException("Extracting the items from the machine and project when " +
                                      "creating the raw tree step got", e);
        }
        buildGUI();
    }

    /**
     * Builds the contents of this step
     */
    private void buildGUI() {
        setLayout(new FillLayout());
        treeRawHandler = new ExpressionTreeGUIHandlerRaw(this, projectGUI.getMainGUI().getImagePool());
    }

    /**
     * @see Step#getTitle
     */
    public String getTitle() {
        return "Raw Tree";
    }

    /**
     * @see Step#getDescription
     */
    public String getDescription() {
        return "Shows the tree equivalent to the entered expression";
    }

    /**
     * @see Step#finished
     */
    public boolean finished() {
        // The conversion may open a dialog for each ambiguous name, so finishing this step can
        // prompt the user several times.
        IRawExpressionNode treeRaw = ((WizardState)state).getTreeRaw();
        IRawExpressionNode treeWithPackage = null;
        try {
            // The converted tree is stored only when the whole tree converts. Any failure leaves
            // the earlier one in the state and keeps the wizard on this step.
            treeWithPackage = copySubTreeWithNamePackage(treeRaw);
            ((WizardState)state).setTreeWithPackage(treeWithPackage);
        } catch (TreeConversionException e) {
            MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Tree Conversion Error",
                                   e.getMessage());
            return false;
        } catch (GUIException e) {
            MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Tree Conversion Error",
                                   e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies a raw tree sub-tree rooted at <code>rawNode</code>, and substituting all
     * template & matrix names by their corresponding name-package in the new sub-tree
     * @exception TreeConversionException thrown when there is no issue-able name-package
     * for an item name
     */
    private IRawExpressionNode copySubTreeWithNamePackage(IRawExpressionNode rawNode) throws TreeConversionException,
                                                                                             GUIException {
        // Recursive copy: parameters are passed through, matrices are leaves, and functions
        // recurse through their arguments.
        String value = rawNode.getValue();
        NodeType nodeType = rawNode.getNodeType();
        switch (nodeType) {

            // Do nothing for parameter nodes
            case PARAMETER:
                // The same instance is returned, not a copy, so the raw tree and the new tree
                // share parameter nodes.
                return rawNode;

            // Convert to name-package for matrix nodes
            case MATRIX:
                return copySubTreeWithNamePackageFromMatrixNode(value);

            // Convert to name-package for function nodes
            case FUNCTION:
                return copySubTreeWithNamePackageFromFunctionNode(rawNode, value);

            default:
                // Any other node type aborts the whole conversion.
                throw new TreeConversionException("Node of type " + nodeType + " not recognized");
        }
    }

    /**
     * Copies a RawMatrixNode, substituting the matrix name with its name-package
     * @param name Name (or name-package) of the matrix
     * @return The new RawMatrixNode
     */
    private IRawExpressionNode copySubTreeWithNamePackageFromMatrixNode(String name)
            throws TreeConversionException, GUIException {
        IRawExpressionNode matrixWithNamePackage;
        try {
            // A dot marks the text as already a name-package. It is checked for existence but kept
            // exactly as written.
            if (name.contains(".")) {
                // The value is a name-package: then make sure that such matrix exists
                NameAndPackage namePackage;
                try {
                    namePackage = NameAndPackage.fromText(name);
                    // Called only for its check. A ProjectException from it is reported as the
                    // matrix not being found.
                    projectGUI.getProject().getMatrix(namePackage);
                    matrixWithNamePackage = new RawMatrixNode(name);
                } catch (ProjectException e) {
                    throw new TreeConversionException("Matrix with name-package " + name +
                                                      " not found:", e);
                }
                return matrixWithNamePackage;
            }
            // Search for matrices which have that name
            List matrices = itemByNameMatrix.getItemsWithName(name);
            // No matrix found
            if (matrices==null)
                throw new TreeConversionException("Matrix with name " + name + " not found");
            // A single match
            else if (matrices.size()==1) {
                // Single match: the short name is replaced by the matrix's full name-package.
                IRMatrix matrix = (IRMatrix)matrices.get(0);
                matrixWithNamePackage = new RawMatrixNode(matrix.getNamePackage().toString());
            // More than one match
            } else {
                // Show dialog for a choice
                NameAndPackage[] namePackages = new NameAndPackage[matrices.size()];
                // Several matrices share the name, so the user picks one. Cancelling the dialog
                // returns null and aborts the conversion.
                for (int i=0; i<namePackages.length; i++)
                    namePackages[i] = ((IRItem)matrices.get(i)).getNamePackage();
                NameAndPackage namePackage = NamePackageListDialog.show(getShell(),
                                                          namePackages, ItemType.MATRIX, name,
                                                          projectGUI.getDialogSettings());
                if (namePackage!=null)
                    matrixWithNamePackage = new RawMatrixNode(namePackage.toString());
                else
                    throw new TreeConversionException("No name-package given for the matrix with " +
                                                      "name " + name);
            }
        } catch (RemoteException e) {
            // Remote failures become GUIException, and finished shows its message the same way as
            // a conversion error.
            throw new GUIException("Copying the matrix sub-tree to " + name + " got", e);
        }
        return matrixWithNamePackage;
    }

    /**
     * Copies a RawFunctionNode, substituting the function name with its name-package
     * @param name Name (or name-package) of the function
     * @return The new RawFunctionNode
     */
    private IRawExpressionNode copySubTreeWithNamePackageFromFunctionNode(IRawExpressionNode rawNode,
                                                                          String name)
                 throws TreeConversionException, GUIException{
        List<IRawExpressionNode> children;
        IRawExpressionNode templateWithNamePackage;
        try {
            // The value is a name-package
            if (name.contains(".")) {
                // Make sure that such a template name exists
                NameAndPackage namePackage = NameAndPackage.fromText(name);
                // For a dotted name, the template must exist before any of its arguments is
                // visited.
                if (projectGUI.getMachineGUI().getMachine().getTemplate(namePackage)==null)
                    throw new TreeConversionException("Template with name-package " + name +
                                                      " not found");
                children = getCompleteChildren(rawNode);
                templateWithNamePackage = new RawFunctionNode(namePackage.toString(), children);
            // The template referred to by the function name might have more than one match
            } else {
                // Search for templates with that name
                List templates = itemByNameTemplate.getItemsWithName(name);
                // No templates found
                if (templates==null)
                    throw new TreeConversionException("Template with name " + name + " not found");
                else {
                    // Arguments are converted before this function's name is resolved. Dialogs for
                    // inner names therefore appear before the one for this function.
                    children = getCompleteChildren(rawNode);
                    // Single match
                    if (templates.size()==1) {
                        IRTemplate template = (IRTemplate)templates.get(0);
                        templateWithNamePackage = new RawFunctionNode(template.getNamePackage().toString(),
                                                                      children);
                    } else {
                        // More than one match
                        // Show dialog for a choice
                        NameAndPackage[] namePackages = new NameAndPackage[templates.size()];
                        // Cancelling this choice aborts the conversion even though the arguments
                        // were already resolved.
                        for (int i=0; i<namePackages.length; i++)
                            namePackages[i] = ((IRItem)templates.get(i)).getNamePackage();
                        NameAndPackage namePackage = NamePackageListDialog.show(getShell(),
                                                          namePackages, ItemType.TEMPLATE, name,
                                                          projectGUI.getDialogSettings());
                        if (namePackage!=null)
                            templateWithNamePackage =  new RawFunctionNode(namePackage.toString(), children);
                        else
                            throw new TreeConversionException("No name-package given for the function " +
                                                              "with name " + name);
                    }
                }
            }
        } catch (RemoteException e) {
            throw new GUIException("Copying the function sub-tree to the template " + name + " got", e);
        }
        return templateWithNamePackage;
    }

    /**
     * Copies the children of <code>node</code>, substituting all template & matrix names by their corresponding
     * name-package in the new sub-tree
     * @exception TreeConversionException thrown when there is no issue-able name-package for an item name
     */
    private List<IRawExpressionNode> getCompleteChildren(IRawExpressionNode node) throws TreeConversionException,
                                                                                             GUIException {
        // Argument order is kept. Each child is converted recursively, and the first failure stops
        // the whole copy.
        List oldChildren = node.getChildren();
        List<IRawExpressionNode> newChildren = new ArrayList<IRawExpressionNode>(oldChildren.size());
        // The cast assumes getChildren holds only IRawExpressionNode elements.
        for (IRawExpressionNode oldChild : (List<IRawExpressionNode>)oldChildren)
            newChildren.add(copySubTreeWithNamePackage(oldChild));
        return newChildren;
    }

    /**
     * @see Step#refresh
     */
    public void refresh() {
        IRawExpressionNode treeRaw = ((WizardState)state).getTreeRaw();
        // Shows the tree as parsed, before any name is replaced by its name-package.
        treeRawHandler.populateTree(treeRaw);
    }

    // Exceptions
    private static class TreeConversionException extends Exception {

        private static final long serialVersionUID = 601154491922653592L;

        public TreeConversionException(String message, Throwable cause) {
            super(message, cause);
        }
        public TreeConversionException(String message) {
            super(message);
        }

    }

}
