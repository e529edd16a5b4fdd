/*
 * Builds the popup menu of the matrices tree and carries out its entries. Edit, view and info are
 * inherited from ActionTreeMenu, which hands the selected item to the MatrixAction made in the
 * constructor; each New entry also goes to that action with the matrix type. Adding a function
 * with a matrix, rename and move work here against the machine and project. Rename throws
 * GUIException to its menu handler, while the other methods show their own failures in message
 * boxes. Comment and remove come from ProjectTreeMenu.
 */
package melrotra.gui.menu;

import java.rmi.RemoteException;
import java.util.List;

import melrotra.gui.GUIException;
import melrotra.gui.MachineGUI;
import melrotra.gui.NamePackageDialogHandler;
import melrotra.gui.action.FunctionAction;
import melrotra.gui.action.MatrixAction;
import melrotra.gui.editor.function.FunctionEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.trees.PackageChooser;
import melrotra.gui.trees.TreeException;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.NameAndPackage;
import melrotra.item.project.ProjectException;
import melrotra.item.select.ItemSourceException;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Matrices menu handling: new matrices of each type, a new function on a matrix, edit, view,
 * info, comment, rename, move and remove.
 */
public class MatricesTreeMenu extends ActionTreeMenu<MatrixAction> {
	/**
	 * One MatrixAction is made per menu, bound to this project GUI, and serves every New, edit,
	 * view and info entry.
	 */
	public MatricesTreeMenu(ProjectGUI projectGUI) {
		super(projectGUI, ItemType.MATRIX, "Matrix", new MatrixAction(projectGUI));
	}

	/** An entry adding a matrix of the type. */
	private void addNew(Menu menu, String text, final MatrixType matrixType) {
		// The image name comes from the type, e.g. NUMERIC gives "matrix_numeric". Passing false
		// keeps New entries enabled with no selection; matrixType is final so the listener can
		// capture it.
		add(menu, text, "matrix_" + matrixType.toString().toLowerCase(), false,
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						add(matrixType);
					}
				});
	}

	public void addMenu(Menu menu, NamePackageTree tree) {
		this.tree = tree;
		addNew(menu, "New Numeric Matrix (Ctrl-N)", MatrixType.NUMERIC);
		addNew(menu, "New Text Matrix (Ctrl-T)", MatrixType.TEXT);
		addNew(menu, "New Boolean Matrix (Ctrl-B)", MatrixType.BOOLEAN);
		addNew(menu, "New Date Matrix (Ctrl-D)", MatrixType.DATE);
		// Follows the selection, as the function needs a selected matrix for its first input.
		add(menu, "Add Function With Matrix (Ctrl-W)", "function", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				addFunctionWithMatrix();
			}
		});
		add(menu, "Edit Matrix (Ctrl-E)", "edit", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				edit();
			}
		});
		add(menu, "Remove Matrices (Del)", "cancel", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				remove();
			}
		});
		add(menu, "View Matrix (Ctrl-V)", "view", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				view();
			}
		});
		add(menu, "Rename Matrix", "rename", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Rename is the one method that throws its failure, so the message box is shown
				// here rather than inside the method.
				try {
					rename();
				} catch (GUIException e) {
					MessageBoxAndLog.show(shell, title(), "Renaming a matrix got", e);
				}
			}
		});
		// Although enabled only with a selection, move still checks the selection again through
		// getSelectedItems.
		add(menu, "Move Matrices", "move", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				move();
			}
		});
		add(menu, "Info Matrix (Ctrl-I)", "info", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				info();
			}
		});
		add(menu, "Comment Matrix (Ctrl-A)", "comment", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				comment();
			}
		});
	}

	/** Asks the size and opens the editor of a new matrix of the type, in the selected package. */
	public void add(MatrixType matrixType) {
		// The matrix is created in the selected package; all the work is done by MatrixAction.
		action.add(shell, matrixType, tree.getSelectedPackage());
	}

	/**
	 * Opens the editor of a new function, from a template the user chooses, whose first input is
	 * the selected matrix.
	 */
	public void addFunctionWithMatrix() {
		// Kept as a plain IRItem: only its name is used, as the function's input.
		IRItem matrix = tree.getSelectedItem();
		if (matrix == null)
			return;
		MachineGUI machineGUI = projectGUI.getMachineGUI();
		try {
			// A null result means no template was chosen, and nothing is opened.
			NameAndPackage npTemplate = FunctionAction.getTemplateNamePackage(shell, machineGUI, null);
			if (npTemplate == null)
				return;
			// Positioned by the default id of function edit windows, because the new function has
			// no name yet.
			Shell addShell = buildNewShell(ItemType.FUNCTION, "New Function");
			// The template is fetched from the machine by the chosen name; this remote call can
			// throw either caught exception before the shell is opened.
			FunctionEditor editor = FunctionEditor.newFunction(addShell, projectGUI,
					machineGUI.getMachine().getTemplate(npTemplate), tree.getSelectedPackage());
			// Set before open, so the editor shows the selected matrix, by name, as the first
			// input.
			editor.setFirstInput(matrix.getNamePackage());
			addShell.open();
		} catch (ItemSourceException e) {
			MessageBoxAndLog.show(shell, title(), "Adding a function with the matrix "
					+ RemoteItemHelp.getNamePackage(matrix) + " got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, title(), "Adding a function with the matrix "
					+ RemoteItemHelp.getNamePackage(matrix) + " got", e);
		}
	}

	/** Renames the selected matrix. */
	private void rename() throws GUIException {
		// The cast relies on the tree holding matrices; with no selection nothing happens.
		IRMatrix matrix = (IRMatrix) tree.getSelectedItem();
		if (matrix == null)
			return;
		IRProject project = projectGUI.getProject();
		// Read through RemoteItemHelp before the try so it is ready for both error messages.
		NameAndPackage oldName = RemoteItemHelp.getNamePackage(matrix);
		// Starts as null so the messages can name it; if the dialog itself fails the message reads
		// "to null".
		NameAndPackage newName = null;
		try {
			// Offers the existing matrix packages with the old name filled in; null means the user
			// cancelled.
			newName = NamePackageDialogHandler.show(shell, ItemType.MATRIX,
					project.extractPackages(ItemType.MATRIX), oldName,
					projectGUI.getDialogSettings());
			if (newName == null)
				return;
			project.renameItem(ItemType.MATRIX, oldName, newName);
		} catch (ProjectException e) {
			throw new GUIException("Renaming the matrix " + oldName + " to " + newName + " got", e);
		} catch (RemoteException e) {
			throw new GUIException("Renaming the matrix " + oldName + " to " + newName + " got", e);
		}
	}

	/** Moves the selected matrices to a package, after a confirmation. */
	public void move() {
		try {
			// A null list means the tree has already told the user, and nothing is moved.
			List<IRItem> matrices = tree.getSelectedItems(true);
			if (matrices == null)// Already told the user.
				return;
			// Offers the existing matrix packages; null means no package was chosen.
			String pack = PackageChooser.show(shell,
					projectGUI.getProject().extractPackages(ItemType.MATRIX),
					projectGUI.getDialogSettings());
			if (pack == null)
				return;
			// The question is followed by the list of the selected matrices; any answer but yes
			// stops the move.
			if (!confirm(matrices, "Move matrices", "Are you sure to move to the package " + pack
					+ " the following matrices?"))
				return;
			// The names are gathered so the project moves all matrices in one call, unlike remove,
			// which deletes them one by one.
			NameAndPackage[] names = new NameAndPackage[matrices.size()];
			for (int i = 0; i < names.length; i++)
				names[i] = matrices.get(i).getNamePackage();
			projectGUI.getProject().moveItems(ItemType.MATRIX, names, pack);
		} catch (ProjectException e) {
			MessageBoxAndLog.show(shell, title(), "Moving the matrices got", e);
		} catch (TreeException e) {
			MessageBoxAndLog.show(shell, title(), "Moving the matrices got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, title(), "Moving the matrices got", e);
		}
	}
}
