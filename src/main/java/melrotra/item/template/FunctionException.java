package melrotra.item.template;

/**
 * Raised when the object computing a function cannot be built or fails while computing.
 */
public class FunctionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FunctionException(String message) {
		super(message);
	}

	public FunctionException(String message, Throwable cause) {
		super(message, cause);
	}
}
