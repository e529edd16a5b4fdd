package melrotra.item.errors;

/**
 * Raised when a matrix or a parameter of a function has a type other than its template wants.
 */
public class WrongType extends Exception {

	private static final long serialVersionUID = 1L;

	public WrongType(String message) {
		super(message);
	}

	public WrongType(String message, Throwable cause) {
		super(message, cause);
	}
}
