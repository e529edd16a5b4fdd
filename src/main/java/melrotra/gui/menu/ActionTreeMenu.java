package melrotra.gui.menu;

import melrotra.gui.action.IEditAction;
import melrotra.gui.action.IInfoAction;
import melrotra.gui.action.IViewAction;
import melrotra.gui.project.ProjectGUI;
import melrotra.item.type.ItemType;

/**
 * A project tree menu whose edit, view and info entries hand the selected item to the action
 * class of its item type.
 */
abstract class ActionTreeMenu<A extends IEditAction & IViewAction & IInfoAction> extends ProjectTreeMenu {
	/** The actions of the item type. */
	protected A action;

	protected ActionTreeMenu(ProjectGUI projectGUI, ItemType type, String kind, A action) {
		super(projectGUI, type, kind);
		this.action = action;
	}

	public void edit() {
		action.edit(tree.getSelectedItem(), shell);
	}

	public void view() {
		action.view(tree.getSelectedItem(), shell);
	}

	public void info() {
		action.info(tree.getSelectedItem(), shell);
	}
}
