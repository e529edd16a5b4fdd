package melrotra.gui.menu;

import melrotra.gui.trees.NamePackageTree;

import org.eclipse.swt.widgets.Menu;

/**
 * Interface for menus used by $\Matrex$ trees.
 */
public interface ITreeMenu {
	/**
	 * Add the menu to the tree.
	 *
	 * @param menu
	 * the menu where to add the menu.
	 * @param tree
	 * the tree to be linked to the menu.
	 */
	public void addMenu(Menu menu, NamePackageTree tree);
}
