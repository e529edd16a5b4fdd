package melrotra.gui.menu;

import org.eclipse.swt.events.SelectionListener;

/**
 * Interface for $\Matrex$ popup menus used by trees.
 */
public interface ITreePopupMenu extends ITreeMenu, SelectionListener{

	/**
	 * Edit the selected items.
	 */
	public void edit();

	/**
	 * View the selected items.
	 */
	public void view();

	/**
	 * Information about the selected items.
	 */
	public void info();

	/**
	 * Set a comment to the selected items.
	 */
	public void comment();

	/**
	 * Remove the selected items.
	 */
	public void remove();

}
