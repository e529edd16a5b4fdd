/*
 * Opens SWT windows to view, edit, inspect and create a project's matrix items, hosting a
 * MatrixViewer, MatrixEditor or MatrixInfoView in a shell placed through the window-position
 * repository. Editing is refused for matrices that are not base matrices, checked remotely before
 * any window is built. Creating a matrix runs two dialogs in turn, matrix type then size, and
 * either can end the flow with a null result; after both, a MatrixEditor is opened and its future
 * result returned. Remote, positioning, GUI and SafeException failures are shown in a message box
 * on the parent shell.
 */
package melrotra.gui.action;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.MainGUI;
import melrotra.gui.editor.matrix.IMatrixSize;
import melrotra.gui.editor.matrix.MatrixEditor;
import melrotra.gui.editor.matrix.MatrixSizeDialog;
import melrotra.gui.editor.matrix.MutableMatrixSize;
import melrotra.gui.info.MatrixInfoView;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.type.MatrixTypeDialog;
import melrotra.gui.util.GUIFuture;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.viewer.matrix.MatrixViewer;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.gui.windows.WinPosIdMaker;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.events.message.MessageType;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class MatrixAction implements IAddAction, IEditAction, IInfoAction, IViewAction
{
	/**
	 * The only state; the main GUI is fetched from it on each call rather than cached.
	 */
	private ProjectGUI projectGUI;


	public MatrixAction (ProjectGUI projectGUI)
	{
		super();
		this.projectGUI = projectGUI;
	}


	@Override
	public void view (IRItem item, Shell shell)
	{
		// A null item opens nothing.
		if (item == null) return;

		try
		{
			NameAndPackage npMatrix = item.getNamePackage();

			MainGUI mainGUI = projectGUI.getMainGUI();

			Shell viewWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"View Matrix " + npMatrix,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.VIEW, ItemType.MATRIX),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npMatrix),
					mainGUI.getWinPosRepository()
					);
			viewWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			// Unlike the editor and info view, the viewer receives the main GUI rather than the
			// project GUI.
			new MatrixViewer (
					viewWindowShell,
					(IRMatrix)item,
					mainGUI
					);

			viewWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Viewing the matrix " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Viewing the matrix " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
		catch (GUIException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Viewing the matrix " + RemoteItemHelp.getNamePackage (item) + " got ",
					e
					);
		}
	}


	@Override
	public void edit (IRItem item, Shell shell)
	{
		// A non-matrix item throws ClassCastException here; null passes the cast and returns on
		// the next line.
		IRMatrix rMatrix = (IRMatrix) item;

		if (rMatrix == null) return;

		NameAndPackage npMatrix;

		// only base matrices can be edited
		try
		{
			// Both remote calls in this block can raise RemoteException or SafeException; a
			// non-base matrix gets an error box titled "Matrix tree" and no window.
			if (! rMatrix.isBase())
			{
				MessageBoxAndLog.show (
						shell,
						MessageType.ERROR,
						"Matrix tree",
						"The matrix " + rMatrix.getNamePackage() + " is not editable"
						);
				return;
			}

			// Every catch below returns, so npMatrix is definitely assigned when the second try
			// uses it in the title and error texts.
			npMatrix = rMatrix.getNamePackage();
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Editing the matrix got ",
					e
					);
			return;
		}
		catch (SafeException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Editing the matrix got ",
					e
					);
			return;
		}

		try
		{
			Shell editWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"Edit Matrix " + npMatrix,
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.MATRIX),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npMatrix),
					projectGUI.getMainGUI().getWinPosRepository()
					);
			editWindowShell.setImage (projectGUI.getMainGUI().getImagePool().getImage ("melrotra_ico"));

			// Only base matrices reach the editor.
			MatrixEditor.editMatrix (
					editWindowShell,
					projectGUI,
					rMatrix
					);

			editWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Editing the matrix " + npMatrix + " got ",
					e
					);
		}
		catch (GUIException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Editing the matrix " + npMatrix + " got ",
					e
					);
		}
	}


	@Override
	public void info (IRItem item, Shell shell)
	{
		IRMatrix rMatrix = (IRMatrix) item;

		if (rMatrix == null) return;

		try
		{
			NameAndPackage npMatrix = rMatrix.getNamePackage();
			MainGUI mainGUI = projectGUI.getMainGUI();

			// The title carries the matrix type and both sizes, so with getSizeX 3 and getSizeY 4
			// it ends with the type followed by ",3,4)"; these three extra remote calls can each
			// raise RemoteException or SafeException.
			Shell infoWindowShell = WinPosSWT.buildShellFromId (
					shell,
					SWT.SHELL_TRIM,
					"Info Matrix " + npMatrix + " (" + rMatrix.getMatrixType() + "," + rMatrix.getSizeX() + "," + rMatrix.getSizeY() + ")",
					WinPosIdMaker.makeDefaultIdForItem (WindowType.INFO, ItemType.MATRIX),
					WinPosIdMaker.makeSpecificIdForProjectItem (projectGUI.getProjectId(), npMatrix),
					mainGUI.getWinPosRepository()
					);
			infoWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			new MatrixInfoView (
					infoWindowShell,
					projectGUI,
					rMatrix
					);

			infoWindowShell.open();
		}
		catch (WIndowPositionException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Getting information about the matrix " + RemoteItemHelp.getNamePackage (rMatrix) + " got ",
					e
					);
		}
		catch (RemoteException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Getting information about the matrix " + RemoteItemHelp.getNamePackage (rMatrix) + " got ",
					e
					);
		}
		catch (SafeException e)
		{
			MessageBoxAndLog.show (
					shell,
					"Matrix Action",
					"Getting information about the matrix " + RemoteItemHelp.getNamePackage (rMatrix) + " got ",
					e
					);
		}
	}


	/**
	 * Overload that skips the type dialog, for callers that already have a matrix type.
	 */
	public GUIFuture<IRItem> add (Shell shell, MatrixType matrixType, String initialPackage)
	{
		IMatrixSize matrixSize = null;

		MainGUI mainGUI = projectGUI.getMainGUI();
		// The size dialog starts from the matrix size kept in the GUI settings.
		final MutableMatrixSize lastMatrixSize = mainGUI.getGUISettings().getMatrixSize();

		// show the size dialog
		matrixSize = MatrixSizeDialog.show (
				shell,
				lastMatrixSize,
				mainGUI.getDialogSettings()
				);

		// A null size ends the flow with null and no window.
		if (matrixSize != null)
		{
			// Only the default EDIT id places the window, since the new matrix has no name-package
			// yet; the title uses the type's string form.
			Shell addWindowShell = WinPosSWT.buildShellFromDefaultId (
					shell,
					SWT.SHELL_TRIM,
					"New " +  matrixType + " matrix",
					WinPosIdMaker.makeDefaultIdForItem (WindowType.EDIT, ItemType.MATRIX),
					mainGUI.getWinPosRepository()
					);
			addWindowShell.setImage (mainGUI.getImagePool().getImage ("melrotra_ico"));

			// The sizes come from the dialog's result, not from lastMatrixSize.
			MatrixEditor lastMatrixEditor = MatrixEditor.newMatrix (
					addWindowShell,
					projectGUI,
					matrixType,
					initialPackage,
					matrixSize.getMatrixSizeX(),
					matrixSize.getMatrixSizeY()
					);

			addWindowShell.open();

			return lastMatrixEditor.getFutureResult();
		}

		return null;
	}


	@Override
	public GUIFuture<IRItem> add (Shell shell, String initialPackage)
	{
		// Get type from dialog
		MatrixType matrixType = MatrixTypeDialog.show (shell, "Type of the new matrix", null, projectGUI.getDialogSettings());

		// Only a chosen type leads on to the size dialog and editor in the overload above.
		if (matrixType != null)
		{
			return add (shell, matrixType, initialPackage);
		}

		return null; // no type chosen
	}
}
