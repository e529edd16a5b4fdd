/*
 * Keyboard shortcuts for the template window: Ctrl+t adds and Ctrl+e edits through the tree menu,
 * and Delete removes through it, while events are ignored whenever another shell is active.
 */
package melrotra.gui.key;

import melrotra.gui.TemplateGUI;
import melrotra.gui.menu.ITreePopupMenu;
import melrotra.gui.menu.TemplatesPopupMenu;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class KeyListenerForTemplateMenu implements Listener {
	private TemplateGUI templateGUI;
	private Shell shell;

	public KeyListenerForTemplateMenu(TemplateGUI templateGUI) {
		this.templateGUI = templateGUI;
		this.shell = templateGUI.getShell();
	}

	@Override
	public void handleEvent(Event event) {
		if (event.display.getActiveShell() != shell) {
			return;
		}
		if (event.stateMask == SWT.CTRL) {
			handleControlXEvent(event.keyCode);
		} else if (event.keyCode == SWT.DEL) {
			ITreePopupMenu activeTreeMenu = templateGUI.getTreeMenu();
			if (activeTreeMenu != null) {
				activeTreeMenu.remove();
			}
		}
	}

	private void handleControlXEvent(int keyCode) {
		ITreePopupMenu menu = templateGUI.getTreeMenu();
		// The Ctrl shortcuts need the add and edit of TemplatesPopupMenu, so any other menu type,
		// or none, makes them do nothing, while Delete works on any ITreePopupMenu.
		if (menu == null || !(menu instanceof TemplatesPopupMenu)) {
			return;
		}
		TemplatesPopupMenu activeTreeMenu = (TemplatesPopupMenu) menu;
		switch (keyCode) {
		// Add item in the active tree
		case 't':
			activeTreeMenu.add();
			break;
		case 'e':
			activeTreeMenu.edit();
			break;
		}
	}
}
