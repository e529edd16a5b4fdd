package melrotra.item.errors;

/**
 * Raised when the text or value of a function parameter cannot be parsed.
 */
public class ParameterParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParameterParseException(String message) {
		super(message);
	}

	public ParameterParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
