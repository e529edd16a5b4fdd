package melrotra.gui.util.dynamicmenu;

/**
 * Filling a menu from the classes of a package failed.
 */
public class DynamicMenuException extends Exception {
	private static final long serialVersionUID = 1L;

	public DynamicMenuException(String message) {
		super(message);
	}

	public DynamicMenuException(String message, Throwable cause) {
		super(message, cause);
	}
}
