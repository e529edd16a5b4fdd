/*
 * Opens template editor windows for one local machine. Each editor gets its own shell, placed
 * through the window-position repository and opened only after the editor is built in it. A new
 * template uses only the default position id of template editors. An existing template also uses
 * an id made from the machine id and the template's name and package. Any failure is shown in a
 * message box and logged; add then returns null and edit returns with nothing opened.
 */
package melrotra.gui.action;

import java.rmi.RemoteException;

import melrotra.TemplateException;
import melrotra.gui.LocalMachineGUI;
import melrotra.gui.editor.template.TemplateEditor;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.IRItem;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the template editor for new and existing templates. Templates can only be created and
 * edited on the local machine.
 */
public class TemplateAction implements IAddAction, IEditAction
{
	private LocalMachineGUI machineGUI;


	public TemplateAction (LocalMachineGUI machineGUI)
	{
		this.machineGUI = machineGUI;
	}


	/**
	 * Opens the editor of a new template in the package. Returns null when it cannot be opened.
	 */
	@Override
	public GUIFuture<IRItem> add (Shell shell, String initialPackage)
	{
		// The shell exists before the editor, so the catch below has to dispose it.
		Shell addWindowShell = WinPosSWT.buildShellFromDefaultId (shell, SWT.SHELL_TRIM, "New Template",
				WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.TEMPLATE),
				machineGUI.getMainGUI().getWinPosRepository());
		addWindowShell.setImage (machineGUI.getMainGUI().getImagePool().getImage ("melrotra_ico"));
		try
		{
			TemplateEditor editor = TemplateEditor.newTemplateEditor (addWindowShell, machineGUI, initialPackage);
			// Opened after the editor has filled the shell.
			addWindowShell.open();
			return editor.getFutureResult();
		}
		catch (TemplateException e)
		{
			// Without this, a failing editor would leave a shell that is never shown.
			addWindowShell.dispose();
			MessageBoxAndLog.show (shell, "Template Action", "Adding a template in the package " + initialPackage + " got", e);
			return null;
		}
	}


	@Override
	public void edit (IRItem item, Shell shell)
	{
		// A null item opens nothing.
		if (item == null) return;

		try
		{
			NameAndPackage npTemplate = item.getNamePackage();
			// The default id covers all template editors; the specific one belongs to this machine
			// and this template.
			Shell editWindowShell = WinPosSWT.buildShellFromId (shell, SWT.SHELL_TRIM, "Edit Template " + npTemplate,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.TEMPLATE),
					WinPosIdMaker.makeSpecificIdForMachineItem (machineGUI.getMachineId(), npTemplate),
					machineGUI.getMainGUI().getWinPosRepository());
			editWindowShell.setImage (machineGUI.getMainGUI().getImagePool().getImage ("melrotra_ico"));
			// The item must be a RemoteTemplate for this cast.
			TemplateEditor.editTemplateEditor (editWindowShell, machineGUI, (RemoteTemplate)item);
			editWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (shell, "Template Action", "Editing the template " + RemoteItemHelp.getNamePackage (item) + " got", e);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (shell, "Template Action", "Editing the template " + RemoteItemHelp.getNamePackage (item) + " got", e);
		}
		catch (TemplateException e)
		{
			MessageBoxAndLog.show (shell, "Template Action", "Editing the template " + RemoteItemHelp.getNamePackage (item) + " got", e);
		}
	}
}
