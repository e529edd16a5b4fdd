package melrotra.item.presentation;

/**
 * Raised when a presentation cannot be read or built.
 */
public class PresentationException extends Exception {

	private static final long serialVersionUID = 1L;

	public PresentationException(String message) {
		super(message);
	}

	public PresentationException(String message, Throwable cause) {
		super(message, cause);
	}
}
