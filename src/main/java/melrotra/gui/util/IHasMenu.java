package melrotra.gui.util;

import org.eclipse.swt.widgets.Menu;

/**
 * Something that owns a menu, such as the listener of a drop-down tool item.
 */
public interface IHasMenu {
	Menu getMenu();
}
