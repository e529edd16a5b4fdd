/*
 * Builds the popup menu of the timers tree and carries out its entries. New and edit fill a
 * positioned child shell with a timer editor, and info fills one with a TimerInfoView. View,
 * reached by double-click through SelectionTreeMenu.widgetDefaultSelected, opens that info window
 * too. Failures end in a message box through error, and comment and remove come from
 * ProjectTreeMenu.
 */
package melrotra.gui.menu;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.editor.timer.TimerEditor;
import melrotra.gui.info.TimerInfoView;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.timer.IRTimer;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Timers menu handling: new, edit, info, comment and remove. There is no timer viewer: viewing
 * (double-click, Ctrl-V) shows the info window.
 */
public class TimersTreeMenu extends ProjectTreeMenu {

	public TimersTreeMenu(ProjectGUI projectGUI) {
		super(projectGUI, ItemType.TIMER, "Timer");
	}

	/**
	 * There is no View entry; double-click still reaches view through the inherited
	 * default-selection listener.
	 */
	public void addMenu(Menu menu, NamePackageTree tree) {
		this.tree = tree;
		add(menu, "New Timer (Ctrl-S)", "timer", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				add();
			}
		});
		add(menu, "Edit Timer (Ctrl-E)", "edit", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				edit();
			}
		});
		add(menu, "Remove Timers (Del)", "cancel", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				remove();
			}
		});
		add(menu, "Info Timer (Ctrl-I)", "info", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				info();
			}
		});
		add(menu, "Comment Timer (Ctrl-A)", "comment", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				comment();
			}
		});
	}

	/** Opens the editor of a new timer in the selected package. */
	public void add() {
		// Built before the editor so the editor can fill it, positioned by the default id of timer
		// edit windows, as the new timer has no name yet.
		Shell addShell = buildNewShell(ItemType.TIMER, "New Timer");
		try {
			TimerEditor.newTimer(addShell, projectGUI, tree.getSelectedPackage());
			addShell.open();
		} catch (GUIException e) {
			// The shell is never opened on failure, so it is disposed here to leave no empty
			// window.
			addShell.dispose();
			MessageBoxAndLog.show(shell, title(), "Adding a timer got", e);
		}
	}

	public void edit() {
		// The cast relies on the tree holding timers; with no selection nothing happens.
		IRTimer timer = (IRTimer) tree.getSelectedItem();
		if (timer == null)
			return;
		try {
			// Positioned from the default id of timer edit windows and a specific id from the
			// project id and this timer's name.
			Shell editShell = buildShell(WindowType.EDIT, "Edit Timer " + timer.getNamePackage(),
					timer.getNamePackage());
			TimerEditor.editTimer(editShell, projectGUI, timer);
			editShell.open();
		} catch (WIndowPositionException e) {
			error("Editing", timer, e);
		} catch (RemoteException e) {
			error("Editing", timer, e);
		} catch (GUIException e) {
			error("Editing", timer, e);
		}
	}

	/** No timer viewer exists: shows the info window. */
	public void view() {
		// Double-click on a timer therefore opens the info window.
		info();
	}

	public void info() {
		IRTimer timer = (IRTimer) tree.getSelectedItem();
		if (timer == null)
			return;
		try {
			// Unlike the chart info window, the title has no type in brackets.
			Shell infoShell = buildShell(WindowType.INFO, "Info Timer " + timer.getNamePackage(),
					timer.getNamePackage());
			new TimerInfoView(infoShell, projectGUI, timer);
			infoShell.open();
		} catch (WIndowPositionException e) {
			error("Getting information about", timer, e);
		} catch (RemoteException e) {
			error("Getting information about", timer, e);
		}
	}

	/**
	 * RemoteItemHelp.getNamePackage is called without a try, which matters because this runs
	 * inside catch blocks.
	 */
	private void error(String doing, IRTimer timer, Exception e) {
		MessageBoxAndLog.show(shell, title(), doing + " the timer "
				+ RemoteItemHelp.getNamePackage(timer) + " got", e);
	}
}
