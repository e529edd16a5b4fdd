/*
 * Opens SWT windows to edit, view, inspect and create a project's presentation items, each shell
 * placed through the window-position repository and given the program icon before a
 * PresentationEditor, PresentationViewer or PresentationInfoView fills it. Editing and viewing
 * switch the project GUI to the wait cursor while the window is built and reset it in a finally
 * block, on success and on any failure. Creating a presentation needs no dialog first and returns
 * the new editor's future result. Failures are reported in a message box on the parent shell.
 */
package melrotra.gui.action;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.MainGUI;
import melrotra.gui.editor.presentation.PresentationEditor;
import melrotra.gui.info.PresentationInfoView;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.viewer.presentation.PresentationViewer;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class PresentationAction implements IAddAction, IEditAction, IInfoAction, IViewAction
{
	private ProjectGUI projectGUI;
	/**
	 * Cached from projectGUI in the constructor; edit fetches it again into a local of the same
	 * name.
	 */
	private MainGUI    mainGUI;


	public PresentationAction (ProjectGUI projectGUI)
	{
		super();
		this.projectGUI = projectGUI;
		this.mainGUI = projectGUI.getMainGUI();
	}

	@Override
	public void edit (IRItem item, Shell shell)
	{
		// A null item leaves the cursor unchanged, since this return comes before the try.
		if (item == null) return;

		try
		{
			NameAndPackage npPresentation = item.getNamePackage();

			MainGUI mainGUI = projectGUI.getMainGUI();

			Shell editWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"Edit Presentation " + npPresentation,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.PRESENTATION),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npPresentation),
					mainGUI.getWinPosRepository()
					);
			editWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			// The wait cursor is set only after the shell exists; if building the shell fails, the
			// finally still resets the cursor.
			projectGUI.setCursor (projectGUI.getDisplay().getSystemCursor (SWT.CURSOR_WAIT));

			// A non-presentation item throws ClassCastException, which no catch handles, yet the
			// finally still runs.
			PresentationEditor.editPresentation (
					editWindowShell,
					projectGUI,
					(IRPresentation)item
					);

			editWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Editing the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Editing the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (GUIException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Editing the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		finally
		{
			// Runs on every exit from the try, so no path leaves the wait cursor set.
			projectGUI.setCursor (null);
		}
	}


	@Override
	public void view (IRItem item, Shell shell)
	{
		if (item == null) return;

		try
		{
			NameAndPackage npPresentation = item.getNamePackage();

			Shell viewWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"View Presentation " + npPresentation,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.VIEW, ItemType.PRESENTATION),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npPresentation),
					mainGUI.getWinPosRepository()
					);
			viewWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			projectGUI.setCursor (projectGUI.getDisplay().getSystemCursor (SWT.CURSOR_WAIT));

			// Kept in a local because the help hookup below needs the viewer along with the shell.
			PresentationViewer pvViewer = new PresentationViewer (
					viewWindowShell,
					(IRPresentation)item,
					projectGUI
					);

			// add help
			DialogSettings ds = mainGUI.getDialogSettings();
			// Help is attached before the shell opens, through the dialog settings' help helper.
			ds.getHelpHelper().addHelpToSWTWindow (viewWindowShell, pvViewer, ds);

			viewWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Viewing the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Viewing the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		finally
		{
			projectGUI.setCursor (null);
		}
	}


	@Override
	public void info (IRItem item, Shell shell)
	{
		// Info sets no wait cursor, unlike edit and view.
		if (item == null) return;

		try
		{
			NameAndPackage npPresentation = item.getNamePackage();

			Shell infoWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"Info Presentation " + npPresentation,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.INFO, ItemType.PRESENTATION),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npPresentation),
					mainGUI.getWinPosRepository()
					);
			infoWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			new PresentationInfoView (
					infoWindowShell,
					projectGUI,
					(IRPresentation)item
					);

			infoWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Getting information about the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Getting information about the presentation " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
	}


	@Override
	public GUIFuture<IRItem> add (Shell shell, String initialPackage)
	{
		try
		{
			// A new presentation has no name-package, so only the default EDIT id places the
			// window.
			Shell addWindowShell = WinPosSWT.buildShellFromDefaultId (
					shell,
					SWT.SHELL_TRIM,
					"New Presentation",
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.PRESENTATION),
					mainGUI.getWinPosRepository()
					);
			addWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			PresentationEditor addEditor = PresentationEditor.newPresentation (
					addWindowShell,
					projectGUI,
					initialPackage
					);

			addWindowShell.open();

			return addEditor.getFutureResult();
		}
		catch (GUIException e)
		{
			// The message names the initial package because the presentation has no name yet; the
			// method then falls through to return null.
			MessageBoxAndLog.show (
					shell,
					"Presentation Action",
					"Adding the presentation with initial package " + initialPackage + " got ",
					e
					);
		}
		return null;
	}
}
