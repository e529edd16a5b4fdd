package melrotra.gui.util;

import org.eclipse.swt.graphics.Image;

/**
 * A pool of shared images found by id. Callers never dispose the images they get.
 */
public interface IImagePool {
	/**
	 * Returns the shared image for the id, never null: an unknown id gives a blank placeholder.
	 */
	Image getImage(String id);
}
