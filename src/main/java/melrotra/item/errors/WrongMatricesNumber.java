package melrotra.item.errors;

/**
 * Raised when a function gets a number of input or output matrices other than its template wants.
 */
public class WrongMatricesNumber extends Exception {

	private static final long serialVersionUID = 1L;

	public WrongMatricesNumber(String message) {
		super(message);
	}

	public WrongMatricesNumber(String message, Throwable cause) {
		super(message, cause);
	}
}
