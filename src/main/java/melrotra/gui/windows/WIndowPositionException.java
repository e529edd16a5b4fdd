package melrotra.gui.windows;

/**
 * A window position could not be found, stored or applied.
 */
public class WIndowPositionException extends Exception {
	private static final long serialVersionUID = 1L;

	public WIndowPositionException(String message) {
		super(message);
	}

	public WIndowPositionException(String message, Throwable cause) {
		super(message, cause);
	}
}
