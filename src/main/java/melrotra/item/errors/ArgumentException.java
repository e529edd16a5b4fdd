package melrotra.item.errors;

/**
 * Raised when an argument has a value that cannot be handled.
 */
public class ArgumentException extends Exception {

	private static final long serialVersionUID = 1L;

	public ArgumentException(String message) {
		super(message);
	}

	public ArgumentException(String message, Throwable cause) {
		super(message, cause);
	}
}
