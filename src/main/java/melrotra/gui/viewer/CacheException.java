package melrotra.gui.viewer;

/**
 * A failure of a viewer cache while reading the viewed item.
 */
public class CacheException extends Exception {
	private static final long serialVersionUID = 7421370963114216309L;

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
