package melrotra.gui.menu;

/**
 * Interface to use for a menu and duplicate items.
 */
public interface IMenuWithDuplicate {
	/**
	 * Duplicate an item.
	 */
	public void duplicate();
}
