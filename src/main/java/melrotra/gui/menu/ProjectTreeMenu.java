package melrotra.gui.menu;

import java.rmi.RemoteException;
import java.util.List;

import melrotra.gui.MainGUI;
import melrotra.gui.editor.CommentEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.TreeException;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.project.ProjectCheckException;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProjectItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * What the matrices, presentations, charts and timers tree menus share: the entries that follow
 * the selection, double-click to view, comment and remove.
 */
abstract class ProjectTreeMenu extends SelectionTreeMenu {
	protected ProjectGUI projectGUI;
	protected Shell shell;
	/** The item type of the tree, for the window ids. */
	protected ItemType type;
	/** The item kind as written in texts, e.g. "Matrix". */
	protected String kind;

	protected ProjectTreeMenu(ProjectGUI projectGUI, ItemType type, String kind) {
		this.projectGUI = projectGUI;
		this.shell = projectGUI.getShell();
		this.type = type;
		this.kind = kind;
	}

	/** The title of the error boxes. */
	protected String title() {
		return kind + " tree";
	}

	protected IImagePool images() {
		return projectGUI.getMainGUI().getImagePool();
	}

	public void comment() {
		IRItem item = tree.getSelectedItem();
		if (item == null)
			return;
		CommentEditor.show(shell, (IRProjectItem) item, projectGUI.getDialogSettings());
	}

	/**
	 * A child shell for a window about the item, positioned by its type and name.
	 */
	protected Shell buildShell(WindowType windowType, String title, NameAndPackage np)
			throws WIndowPositionException {
		MainGUI mainGUI = projectGUI.getMainGUI();
		Shell itemShell = WinPosSWT.buildShellFromId(shell, SWT.SHELL_TRIM, title,
				WinPosIdMaker.makeDefaultIdForItem(windowType, type),
				WinPosIdMaker.makeSpecificIdForProjectItem(projectGUI.getProjectId(), np),
				mainGUI.getWinPosRepository());
		itemShell.setImage(images().getImage("melrotra_ico"));
		return itemShell;
	}

	/** A child shell for a new item of a type, positioned by the type only. */
	protected Shell buildNewShell(ItemType itemType, String title) {
		MainGUI mainGUI = projectGUI.getMainGUI();
		Shell itemShell = WinPosSWT.buildShellFromDefaultId(shell, SWT.SHELL_TRIM, title,
				WinPosIdMaker.makeDefaultIdForItem(WindowType.EDIT, itemType),
				mainGUI.getWinPosRepository());
		itemShell.setImage(images().getImage("melrotra_ico"));
		return itemShell;
	}

	/**
	 * Removes the selected items after a confirmation. A refusal of the project is shown as it is.
	 */
	public void remove() {
		try {
			List<IRItem> items = tree.getSelectedItems(true);
			if (items == null)// Already told the user.
				return;
			if (!confirm(items, "Remove " + kind, "Are you sure to remove the following items?"))
				return;
			for (IRItem item : items)
				projectGUI.getProject().deleteItem(type, item.getNamePackage());
		} catch (ProjectCheckException e) {
			ask(SWT.ICON_ERROR | SWT.OK, title(), e.getMessage());
		} catch (ProjectException e) {
			MessageBoxAndLog.show(shell, title(), "Removing a " + kind.toLowerCase() + " got", e);
		} catch (RemoteException e) {
			MessageBoxAndLog.show(shell, title(), "Removing a " + kind.toLowerCase() + " got", e);
		} catch (TreeException e) {
			MessageBoxAndLog.show(shell, title(), "Removing a " + kind.toLowerCase() + " got", e);
		}
	}
}
