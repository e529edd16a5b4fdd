package melrotra.gui.util.dynamicmenu;

import melrotra.gui.util.IImagePool;

import org.eclipse.swt.graphics.Image;

/**
 * An entry of a menu filled at run time by DynamicMenuHelper. Implementations need a public
 * no-arg constructor.
 */
public interface IDynamicMenu {
	Image getMenuIcon(IImagePool pool);

	String getMenuText();
}
