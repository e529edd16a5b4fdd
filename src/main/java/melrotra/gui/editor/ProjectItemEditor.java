package melrotra.gui.editor;

import java.rmi.RemoteException;

import melrotra.gui.NamePackageDialogHandler;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.IOKCancelPanelListener;
import melrotra.gui.util.LayoutWithButtons;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelPanel;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.IRItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Common frame of the project item editors, as in TemplateEditor: a header, the content, Save and
 * Cancel. Cancel asks and closes without setting the future; a successful save sets the future
 * with the saved item and closes the shell.
 */
public abstract class ProjectItemEditor extends Composite {
	protected ProjectGUI projectGUI;
	protected DialogSettings settings;
	protected ItemType itemType;
	/** Null when the editor creates a new item; otherwise the edited item's name, which is kept. */
	protected NameAndPackage editedName;
	protected String initialPackage;
	private GUIFuture<IRItem> futureResult = new GUIFuture<IRItem>();

	protected ProjectItemEditor(Composite parent, ProjectGUI projectGUI, ItemType itemType) {
		super(parent, SWT.NONE);
		this.projectGUI = projectGUI;
		this.itemType = itemType;
		this.settings = projectGUI.getDialogSettings();
	}

	/**
	 * Builds header, content and buttons in this order, then lays them out.
	 */
	protected void buildGUI(String headerText) {
		settings.getHelpHelper().addHelpToSWTWindow(this, this, settings);
		DialogHeader header = new DialogHeader(this, headerText, true, settings);
		Control content = buildContent();
		OKCancelPanel okCancel = new OKCancelPanel(this, SWT.NONE, "&Save", false, new IOKCancelPanelListener() {
			public void buttonClicked(boolean okPressed) {
				if (okPressed) {
					save();
				} else if (MessageBoxHandler.show(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO, "Close Editor",
						"Are you sure to close the editor and lose the changes?") != SWT.NO) {
					getShell().close();
				}
			}
		}, settings.getImagePool());
		LayoutWithButtons.layout(this, header, content, okCancel, 0, 0);
	}

	protected abstract Control buildContent();

	/**
	 * Validates and saves; each failure shows a message and returns with the window open.
	 */
	protected abstract void save();

	/**
	 * The name to save under: the edited item's, or one asked to the user (null if cancelled).
	 */
	protected NameAndPackage askName() throws RemoteException {
		if (editedName != null) {
			return editedName;
		}
		return NamePackageDialogHandler.show(getShell(), itemType, projectGUI.getProject().extractPackages(itemType),
				new NameAndPackage("", initialPackage == null ? "" : initialPackage), settings);
	}

	/**
	 * Called after the engine saved the item: a new item keeps this window's position under its
	 * name, the future gets the item and the shell closes.
	 */
	protected void saved(IRItem item, NameAndPackage np) {
		if (editedName == null) {
			WinPosSWT.saveShellPosition(getShell(), WinPosIdMaker.makeDefaultIdForItem(WindowType.EDIT, itemType),
					WinPosIdMaker.makeSpecificIdForProjectItem(projectGUI.getProjectId(), np), projectGUI.getMainGUI()
							.getWinPosRepository());
		}
		futureResult.set(item);
		getShell().close();
	}

	public GUIFuture<IRItem> getFutureResult() {
		return futureResult;
	}
}
