/*
 * Builds the popup menu of the presentations tree. Edit, view and info are inherited from
 * ActionTreeMenu, which hands the selected item to the PresentationAction made in the constructor,
 * and add passes the selected package to the same action. Comment and remove come from
 * ProjectTreeMenu.
 */
package melrotra.gui.menu;


import melrotra.gui.action.PresentationAction;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.item.type.ItemType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * Presentations menu handling: new, edit, view, info, comment and remove.
 */
public class PresentationsTreeMenu extends ActionTreeMenu<PresentationAction> {
	/**
	 * One PresentationAction per menu, bound to this project GUI, serves New, edit, view and info.
	 */
	public PresentationsTreeMenu(ProjectGUI projectGUI) {
		super(projectGUI, ItemType.PRESENTATION, "Presentation", new PresentationAction(projectGUI));
	}

	/**
	 * The tree is stored first because the handlers read its selection; New and Remove stay
	 * enabled, the rest follow the selection.
	 */
	public void addMenu(Menu menu, NamePackageTree tree) {
		this.tree = tree;
		add(menu, "New Presentation (Ctrl-P)", "presentation", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				add();
			}
		});
		add(menu, "Edit Presentation (Ctrl-E)", "edit", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				edit();
			}
		});
		add(menu, "Remove Presentations (Del)", "cancel", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				remove();
			}
		});
		add(menu, "View Presentation (Ctrl-V)", "view", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				view();
			}
		});
		add(menu, "Info Presentation (Ctrl-I)", "info", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				info();
			}
		});
		add(menu, "Comment Presentation (Ctrl-A)", "comment", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				comment();
			}
		});
	}

	/** Opens the editor of a new presentation in the selected package. */
	public void add() {
		// The editor is opened from the project window's shell, in the package selected in the
		// tree.
		action.add(shell, tree.getSelectedPackage());
	}
}
