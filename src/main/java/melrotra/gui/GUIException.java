package melrotra.gui;

/**
 * A failure in the graphical interface, usually wrapping the engine exception that caused it.
 */
public class GUIException extends Exception {
	private static final long serialVersionUID = 1L;

	public GUIException(String message) {
		super(message);
	}

	public GUIException(String message, Throwable cause) {
		super(message, cause);
	}
}
