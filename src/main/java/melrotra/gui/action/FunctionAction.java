/*
 * Opens SWT windows to edit, view, inspect and create a project's function items, hosting a
 * FunctionEditor, FunctionViewer or FunctionInfoView. Each window is built the same way: read the
 * item's name-package, build a shell placed through the window-position repository, set the
 * program icon, fill it, then open it. Remote, positioning and GUI failures go to a message box on
 * the parent shell and are not rethrown. Creating a function first has the user pick a template,
 * then opens an editor for it and returns that editor's future result.
 */
package melrotra.gui.action;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.LocalMachineGUI;
import melrotra.gui.MachineGUI;
import melrotra.gui.MainGUI;
import melrotra.gui.editor.function.FunctionEditor;
import melrotra.gui.info.FunctionInfoView;
import melrotra.gui.menu.TemplatesTopMenu;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.select.ItemChooseDialogHandler;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.viewer.function.FunctionViewer;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.filter.ItemFilter;
import melrotra.item.select.ItemSourceException;
import melrotra.item.select.TemplatesSource;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Implements add, edit and info; view is a public method of its own here, since IViewAction is not
 * among the implemented interfaces.
 */
public class FunctionAction implements IAddAction, IEditAction, IInfoAction
{
	private ProjectGUI projectGUI;
	/**
	 * Taken from projectGUI once in the constructor and used for the window-position repository
	 * and image pool in every method.
	 */
	private MainGUI    mainGUI;


	public FunctionAction (ProjectGUI projectGUI)
	{
		super();
		this.projectGUI = projectGUI;
		this.mainGUI = projectGUI.getMainGUI();
	}

	@Override
	public void edit (IRItem item, Shell shell)
	{
		// A null item opens nothing and reports nothing.
		if (item == null) return;

		Shell editWindowShell = null;
		try
		{
			NameAndPackage npFunction = item.getNamePackage();

			// The default id is built from window type and item type only, while the specific id
			// is built from the project id and the function's name-package with no window type, so
			// edit, view and info of one function pass the same specific-id arguments but
			// different default ids.
			editWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"Edit Function " + npFunction,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.FUNCTION),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npFunction),
					mainGUI.getWinPosRepository()
					);
			editWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			// The cast requires an IRFunctionHandler; any other IRItem raises ClassCastException,
			// which none of the catches below handles.
			FunctionEditor.editFunction (
					editWindowShell,
					projectGUI,
					(IRFunctionHandler)item
					);

			editWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Editing the function " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Editing the function " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (GUIException e)
		{
			// Only this catch disposes the shell built above before reporting the error.
			editWindowShell.dispose();
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Editing the function " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
	}


	/**
	 * Same sequence as edit, but with a VIEW default id and a FunctionViewer that takes the
	 * project GUI after the item.
	 */
	public void view (IRItem item, Shell shell)
	{
		if (item == null) return;

		Shell viewWindowShell = null;
		try
		{
			NameAndPackage npFunction = item.getNamePackage();

			viewWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"View Function " + npFunction,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.VIEW, ItemType.FUNCTION),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npFunction),
					mainGUI.getWinPosRepository()
					);
			viewWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			new FunctionViewer (
					viewWindowShell,
					(IRFunctionHandler)item,
					projectGUI
					);

			viewWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Viewing the function " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Viewing the function " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (GUIException e)
		{
			viewWindowShell.dispose();
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Viewing the function " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
	}


	@Override
	public void info (IRItem item, Shell shell)
	{
		// Casting before the null check works because a null item casts to null and returns; a
		// non-function item throws ClassCastException instead.
		IRFunctionHandler rFunction = (IRFunctionHandler) item;

		if (rFunction == null) return;

		try
		{
			NameAndPackage npFunction = rFunction.getNamePackage();
			// A second remote call fetches the function's template so the title can show both,
			// e.g. "Info Function " then the function's name-package, then the template's in
			// parentheses.
			NameAndPackage npTemplate = rFunction.getTemplate().getNamePackage();

			Shell infoWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"Info Function " + npFunction + " (" + npTemplate + ")",
					WinPosIdMaker.makeDefaultIdForItem (WindowType.INFO, ItemType.FUNCTION),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npFunction),
					mainGUI.getWinPosRepository()
					);
			infoWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			new FunctionInfoView (
					infoWindowShell,
					projectGUI,
					rFunction
					);

			infoWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Showing information about the function " + RemoteItemHelp.getNamePackage (rFunction) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Showing information about the function " + RemoteItemHelp.getNamePackage (rFunction) + " got ",
					e
					);
		}
	}


	@Override
	public GUIFuture<IRItem> add (Shell shell, String initialPackage)
	{
		MachineGUI machineGUI = projectGUI.getMachineGUI();
		NameAndPackage npTemplate = null;

		try
		{
			// show templates
			npTemplate = getTemplateNamePackage (shell, machineGUI, new NullFilter());
		}
		catch (ItemSourceException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Function Action",
					"Getting the name-package of the template got ",
					e
					);
			// Null is returned on three paths: a failing template source, no template name-package
			// returned, and a RemoteException while opening the editor.
			return null;
		}

		if (npTemplate != null)
		{
			// A new function has no name-package yet, so only the default EDIT id positions this
			// window.
			Shell addWindowShell = WinPosSWT.buildShellFromDefaultId (
					shell,
					SWT.SHELL_TRIM,
					"New Function",
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.FUNCTION),
					mainGUI.getWinPosRepository()
					);
			addWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			try
			{
				// The template is fetched from the machine inside the try, so a RemoteException
				// here also disposes the shell already built.
				FunctionEditor addEditor = FunctionEditor.newFunction (
						addWindowShell,
						projectGUI,
						machineGUI.getMachine().getTemplate (npTemplate),
						initialPackage
						);

				addWindowShell.open();

				return addEditor.getFutureResult();
			}
			catch (RemoteException e)
			{
				addWindowShell.dispose();
				MessageBoxAndLog.show (
						shell,
						"Function Action",
						"Opening the function editor got ",
						e
						);
				return null;
			}
		} // npTemplate!=null

		return null;
	}


	/**
	 * Shows the item chooser over the machine's templates filtered by itemFilter and returns the
	 * chosen name-package; the template action handed to the chooser is built only for a
	 * LocalMachineGUI and is null for any other machine GUI.
	 */
	public static NameAndPackage getTemplateNamePackage (Shell shell, MachineGUI machineGUI, ItemFilter itemFilter)
			throws ItemSourceException
	{

		TemplateAction action = null;

		if (machineGUI instanceof LocalMachineGUI) action = new TemplateAction ((LocalMachineGUI)machineGUI);

		// Source of templates
		TemplatesSource sourceTemplates = new TemplatesSource (machineGUI.getMachine());

		// Show templates
		return ItemChooseDialogHandler.show (
				shell,
				sourceTemplates,
				itemFilter,
				new TemplatesTopMenu (machineGUI, false),
				action,
				machineGUI.getDialogSettings(),
				machineGUI.getMessageView()
				);
	}


}
