/*
 * Routes keyboard shortcuts of the main window to the tree menus of the project tab currently
 * shown. handleEvent looks up the current project tab of the current machine tab on every event
 * and stores it in currentProjectGUI, which handleControlXEvent then reads. Ctrl shortcuts toggle
 * trees, add items or run function calculations, and Delete removes through the active tree menu.
 */
package melrotra.gui.key;

import melrotra.gui.MainGUI;
import melrotra.gui.menu.IMenuWithDuplicate;
import melrotra.gui.menu.ITreePopupMenu;
import melrotra.gui.project.ProjectGUI;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class KeyListenerForProjectMenu implements Listener {
	private ProjectGUI currentProjectGUI;
	private Shell shell;
	private MainGUI mainGUI;

	public KeyListenerForProjectMenu(MainGUI mainGUI) {
		this.mainGUI = mainGUI;
		this.shell = mainGUI.getShell();
	}

	@Override
	public void handleEvent(Event event) {
		// Keys typed in dialogs or other windows of the same display reach this listener too, so
		// only the main shell is served.
		if (event.display.getActiveShell() != shell) {
			return;
		}
		currentProjectGUI = mainGUI.getCurrentMachineTab()
				.getCurrentProjectTab();
		// With no project tab open there is nothing to act on, so the key is dropped.
		if (currentProjectGUI != null) {
			// stateMask must equal SWT.CTRL exactly, so Ctrl combined with Shift or Alt runs no
			// shortcut.
			if (event.stateMask == SWT.CTRL) {
				handleControlXEvent(event.keyCode);
			} else if (event.keyCode == SWT.DEL) {
				ITreePopupMenu activeTreeMenu = currentProjectGUI
						.getActiveTreeMenu();
				if (activeTreeMenu != null) {
					activeTreeMenu.remove();
				}
			}
		}
	}

	private void handleControlXEvent(int keyCode) {
		// Fetched once for all cases, though the add and calculation shortcuts work on fixed tree
		// menus and do not use it.
		ITreePopupMenu activeTreeMenu = currentProjectGUI.getActiveTreeMenu();
		switch (keyCode) {
		// Togle tree visibility
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
			// Digits map to ItemType constants by declaration order: Ctrl+'3' gives '3' minus '1',
			// index 2, the third constant.
			ItemType type = ItemType.values()[keyCode - '1'];
			boolean treeSelected = currentProjectGUI.isTreeSelected(type);
			currentProjectGUI.setTreeSelected(type, !treeSelected);
			break;

			// Add item in the active tree
		case 'b':
			currentProjectGUI.getMatricesTreeMenu().add(MatrixType.BOOLEAN);
			break;
		case 't':
			currentProjectGUI.getMatricesTreeMenu().add(MatrixType.TEXT);
			break;
		case 'd':
			currentProjectGUI.getMatricesTreeMenu().add(MatrixType.DATE);
			break;
		case 'm':
		case 'n':
			currentProjectGUI.getMatricesTreeMenu().add(MatrixType.NUMERIC);
			break;
		case 'f':
			currentProjectGUI.getFunctionsTreeMenu().add();
			break;
		case 'p':
			currentProjectGUI.getPresentationsTreeMenu().add();
			break;
		case 's':
			currentProjectGUI.getTimersTreeMenu().add();
			break;
		case 'w':
			currentProjectGUI.getMatricesTreeMenu().addFunctionWithMatrix();
			break;

			// Item functions in Active Tree
		case 'a':
			if (activeTreeMenu != null) {
				activeTreeMenu.comment();
			}
			break;
		case 'e':
			if (activeTreeMenu != null) {
				activeTreeMenu.edit();
			}
			break;
		case 'i':
			if (activeTreeMenu != null) {
				activeTreeMenu.info();
			}
			break;
		case 'k':
			// Duplication exists only on menus implementing IMenuWithDuplicate, so other trees
			// ignore Ctrl+k.
			if (activeTreeMenu != null
					&& activeTreeMenu instanceof IMenuWithDuplicate) {
				((IMenuWithDuplicate)activeTreeMenu).duplicate();
			}
			break;
		case 'v':
			if (activeTreeMenu != null) {
				activeTreeMenu.view();
			}
			break;

			// functions calculations
		case 'x':
			currentProjectGUI.getFunctionsTreeMenu().parser();
			break;
		case 'r':
			currentProjectGUI.getFunctionsTreeMenu().recalculate();
			break;
		}
	}
}
