/*
 * A wizard step where the user types an expression into a multi-line text field. Two buttons help
 * with input: one opens a chooser for single-output templates and inserts a call skeleton, and the
 * other opens a chooser for project matrices and inserts the matrix name-package. Inserted text
 * goes at the caret. When the step is finished, the trimmed text is parsed. Only a tree whose root
 * is a function node is accepted, and then both the text and the tree are written to the shared
 * WizardState. refresh copies the stored text back into the field.
 */
package melrotra.gui.parser;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.LocalMachineGUI;
import melrotra.gui.MachineGUI;
import melrotra.gui.action.MatrixAction;
import melrotra.gui.action.TemplateAction;
import melrotra.gui.menu.TemplatesTopMenu;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.select.ItemChooseDialogHandler;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.wizard.Step;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.filter.ItemFilter;
import melrotra.item.select.ItemSourceException;
import melrotra.item.select.ProjectItemsSource;
import melrotra.item.select.TemplatesSource;
import melrotra.item.template.MatrixInfo;
import melrotra.item.type.ItemType;
import melrotra.parser.ExpressionParser;
import melrotra.parser.ExpressionParserException;
import melrotra.parser.rawtree.IRawExpressionNode;
import melrotra.parser.rawtree.RawFunctionNode;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.template.IRTemplate;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * <p> Wizard step to input the expression. </p>
 */
public class StepInputExpression extends Step {

    /**
     * Text field for the input expression
     */
    private Text txtExpression;

    /**
     * Project the expression refers to
     */
    private ProjectGUI projectGUI;

    /**
     * @see Step#Step(Composite, WizardState)
     */
    public StepInputExpression(Composite parent, WizardState state, ProjectGUI projectGUI) {
        super(parent, state);
        // projectGUI must be assigned before buildGUI runs, because buildGUI reads the image pool
        // and the machine GUI from it.
        this.projectGUI = projectGUI;
        buildGUI();
    }

    /**
     * Builds the contents of this step
     */
    private void buildGUI() {
        // A single-column grid puts the expression field on top and the button row below it.
        setLayout(new GridLayout());
        // Text field for the expression
        txtExpression = new Text(this, SWT.BORDER|SWT.MULTI);
        // FILL_BOTH lets the text field take all the space the button row does not use.
        txtExpression.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Group to hold the toolbar buttons
        Composite rowComposite = new Composite(this, SWT.NONE);
        rowComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        // With justify set, the two buttons are spread across the full width of the row.
        rowLayout.justify = true;
        rowComposite.setLayout(rowLayout);
        // Add the buttons
        IImagePool imagePool = projectGUI.getMainGUI().getImagePool();
        // The machine GUI is read once, while the step is built, and captured by the listener, so
        // later template inserts always search that machine.
        final MachineGUI machineGUI = projectGUI.getMachineGUI();
        SWTUtils.addPushButton(rowComposite, "Insert Template",
                               imagePool.getImage("template"), new SelectionAdapter() {
                                         public void widgetSelected(SelectionEvent event) {
                                             addTemplate(machineGUI);
                                         }});
        SWTUtils.addPushButton(rowComposite, "Insert Matrix",
                               imagePool.getImage("matrix"), new SelectionAdapter() {
                                         public void widgetSelected(SelectionEvent event) {
                                             addMatrix();
                                         }});
    }

    /**
     * @see Step#getTitle
     */
    public String getTitle() {
        return "Input Expression";
    }

    /**
     * @see Step#getDescription
     */
    public String getDescription() {
        return "Input an expression which is a function call of the type:\n" +
               "template(arg1, ..., argn)\n" +
               "where template is a function template name, or\n" +
               "arg1 <operator> arg2\n" +
               "where operator can be one of [+,-,*,/,^]\n" +
               "Each argument can be:\n" +
               " - a matrix\n" +
               " - a parameter (surrounded by double-quotes)\n" +
               " - another expression.\n" +
               "Only the name of matrices and templates is needed, not the entire path.\n" +
               "Matrices and templates can also be selected with the buttons.";
    }

    /**
     * @see Step#finished
     */
    public boolean finished() {
        // Trimming makes whitespace-only input count as empty. It also means the text saved in the
        // state never has leading or trailing blanks.
        String expression = txtExpression.getText().trim();
        if (expression.length()>0) {
            IRawExpressionNode treeRaw;
            try {
                // On a parse error the message is shown and false is returned, so the wizard stays
                // on this step and the state is left unchanged.
                treeRaw = ExpressionParser.treeFromExpression(expression);
            } catch (ExpressionParserException e) {
                MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Input Expression Error",
                                      "Parsing the input expression got\n" + e.getMessage());
                return false;
            }
            // The root of the expression must be a function call
            if (treeRaw instanceof RawFunctionNode) {
                ((WizardState)state).setExpression(expression);
                ((WizardState)state).setTreeRaw(treeRaw);
                return true;
            } else {
                // Any root that is not a RawFunctionNode is rejected, and the state keeps whatever
                // it held before.
                MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Input Expression Error",
                                      "The expression must be a function");
                return false;
            }
        } else {
            MessageBoxHandler.show(getShell(), SWT.ICON_ERROR, "Input Expression Error",
                                  "Please enter an expression");
            return false;
        }
    }

    /**
     * @see Step#refresh
     */
    public void refresh() {
        // The expression is null until this step has finished once. In that case the field keeps
        // its current text.
        String expression = ((WizardState)state).getExpression();
        if (expression != null)
            txtExpression.setText(expression);
    }

    /**
     * Adds a template to the expression term
     * @param machineGUI GUI corresponding to the machine where the template should be found
     */
    private void addTemplate(MachineGUI machineGUI) {
        // The chooser lists only templates whose minimum and maximum output counts are both 1. For
        // example, min 1 and max 2 is rejected, and so is min 2 and max 2.
        ItemFilter filter = new ItemFilter() {
            public boolean isValid(IRItem item) {
                IRTemplate template = (IRTemplate)item;
                // Only accept template with a single output
                try {
                    int minOut = template.getMinOut();
                    if (minOut==template.getMaxOut() && minOut==1)
                        return true;
                    else
                        return false;
                } catch (RemoteException e) {
                    // A remote failure while reading a template is logged to the project's message
                    // view rather than shown in a dialog. The template is then left out, so the
                    // chooser can go on filtering the rest.
                    projectGUI.getMessageView().addMessage("Input Expression Error",
                                                           "Filtering the templates to add to the expression got", e);
                    return false;
                }
            }};
        NameAndPackage namePackage;
        try {
            TemplateAction templateAction;
            // A TemplateAction is built only for a LocalMachineGUI. For any other machine, null is
            // passed to the chooser instead.
            if (machineGUI instanceof LocalMachineGUI)
                templateAction = new TemplateAction((LocalMachineGUI)machineGUI);
            else
                // templates can only be created in local machines
                templateAction = null;
            // A chooser failure shows a dialog and ends the insert. A null result is treated below
            // as no selection.
            namePackage = ItemChooseDialogHandler.show(getShell(), new TemplatesSource(machineGUI.getMachine()),
                                                       filter, new TemplatesTopMenu(machineGUI, false), templateAction,
                                                       machineGUI.getDialogSettings(), machineGUI.getMessageView());
        } catch (ItemSourceException e) {
            MessageBoxAndLog.show(getShell(), "Input Expression Error",
                                  "Getting the template to load got", e);
            return;
        }
        // When nothing was chosen, the field is not touched.
        if (namePackage!=null) {
            // Get the template and build the text to add
            try {
                // The chosen template is fetched from the machine by its name-package, so its
                // inputs and parameters can be read for the inserted text. Remote and GUI errors
                // both end up in the same error dialog.
                IRTemplate template = machineGUI.getMachine().getTemplate(namePackage);
                String templateText = buildTemplateText(template);
                // Text.insert places the string at the caret and replaces any selected text.
                txtExpression.insert(templateText);
            } catch (RemoteException e) {
                MessageBoxAndLog.show(getShell(), "Input Expression Error",
                                      "Loading the template " + namePackage + " got", e);
            } catch (GUIException e) {
                MessageBoxAndLog.show(getShell(), "Input Expression Error",
                                      "Loading the template " + namePackage + " got", e);
            }
        }
    }

    /**
     * Builds the text that needs to be inserted for a template
     */
    private String buildTemplateText(IRTemplate template) throws GUIException {
        try {
            // The inserted text is the template's name-package, then its input matrix names, then
            // each parameter name in double quotes, all inside parentheses. For example, inputs A
            // and B with parameter p give the name-package followed by (A,B,"p").
            StringBuilder sb = new StringBuilder();
            sb.append(template.getNamePackage().toString());
            sb.append('(');
            // Add the input matrices
            boolean first = true;
            for (MatrixInfo info : template.getInputMatricesInfo()) {
                if (!first) sb.append(',');
                else first = false;
                sb.append(info.getName());
            }
            // Add the parameters
            for (ParameterDefinition parDef : template.getParametersInfo()) {
                if (!first) sb.append(',');
                else first = false;
                sb.append('\"').append(parDef.getName()).append('\"');
            }
            sb.append(')');
            return sb.toString();
        } catch (RemoteException e) {
            // A remote failure is wrapped in a GUIException that names the template. addTemplate
            // catches it and shows it to the user.
            throw new GUIException("Building the template text " +
                                   RemoteItemHelp.getNamePackage(template) + " got", e);
        }
    }

    /**
     * Adds a matrix to the expression term
     */
    private void addMatrix() {
        NameAndPackage namePackage;
        try {
            // The chooser lists every matrix in the project, with no filter and no top menu. A
            // MatrixAction is passed for the project.
            namePackage = ItemChooseDialogHandler.show(getShell(),
                                                       new ProjectItemsSource(projectGUI.getProject(), ItemType.MATRIX),
                                                       null/*filter*/, null/*menu*/, new MatrixAction(projectGUI),
                                                       projectGUI.getDialogSettings(), projectGUI.getMessageView());
        } catch (ItemSourceException e) {
            // The insert ends here, so a chooser failure never changes the expression.
            MessageBoxAndLog.show(getShell(), "Input Expression Error",
                                  "getting the name-package of the matrix to add got", e);
            return;
        }
        // The full name-package is inserted rather than the bare name, so later steps need no
        // lookup to resolve it.
        if (namePackage!=null)
            // Add the name-package of the matrix to the expression
            txtExpression.insert(namePackage.toString());
    }

}
