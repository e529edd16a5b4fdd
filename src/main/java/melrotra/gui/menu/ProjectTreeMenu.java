package melrotra.gui.menu;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.MainGUI;
import melrotra.gui.editor.CommentEditor;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.trees.TreeException;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.project.ProjectCheckException;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.item.util.NamePackageUtils;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProjectItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * What the matrices, presentations, charts and timers tree menus share: the entries that follow
 * the selection, double-click to view, comment and remove.
 */
abstract class ProjectTreeMenu implements ITreePopupMenu {
	protected ProjectGUI projectGUI;
	protected Shell shell;
	protected NamePackageTree tree;
	/** The entries enabled only while something is selected. */
	private List<MenuItem> selectionItems = new ArrayList<MenuItem>();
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

	/** Adds an entry; one acting on a selection starts disabled and follows the selection. */
	protected MenuItem add(Menu menu, String text, String image, boolean onSelection,
			SelectionListener listener) {
		MenuItem item = SWTUtils.addPushMenu(menu, text, images().getImage(image), !onSelection,
				listener);
		if (onSelection)
			selectionItems.add(item);
		return item;
	}

	/** Shows a message box and gives the button that closed it (SWT.YES, SWT.OK, ...). */
	protected int ask(int style, String boxTitle, String message) {
		return MessageBoxHandler.show(shell, style, boxTitle, message);
	}

	public void widgetSelected(SelectionEvent event) {
		boolean something = SWTUtils.somethingIsSelected(event);
		for (MenuItem item : selectionItems)
			item.setEnabled(something);
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		view();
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
			String seq = NamePackageUtils.buildNamePackageSequence(items, '\n',
					new NamePackageUtils.ItemToSimpleText());
			if (ask(SWT.YES | SWT.NO | SWT.ICON_QUESTION, "Remove " + kind,
					"Are you sure to remove the following items?\n" + seq) != SWT.YES)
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
