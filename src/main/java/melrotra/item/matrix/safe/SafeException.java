package melrotra.item.matrix.safe;

/**
 * Raised when the guarded access to the data of a matrix fails (its lock could not be taken in time or the wait was interrupted).
 */
public class SafeException extends Exception {

	private static final long serialVersionUID = 1L;

	public SafeException(String message) {
		super(message);
	}

	public SafeException(String message, Throwable cause) {
		super(message, cause);
	}
}
