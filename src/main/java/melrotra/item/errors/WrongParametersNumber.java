package melrotra.item.errors;

/**
 * Raised when a function gets a number of parameters other than its template wants.
 */
public class WrongParametersNumber extends Exception {

	private static final long serialVersionUID = 1L;

	public WrongParametersNumber(String message) {
		super(message);
	}

	public WrongParametersNumber(String message, Throwable cause) {
		super(message, cause);
	}
}
