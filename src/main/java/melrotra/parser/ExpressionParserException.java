package melrotra.parser;

/**
 * Raised for an expression that cannot be parsed or refined; the message says why.
 */
public class ExpressionParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExpressionParserException(String message) {
		super(message);
	}

	public ExpressionParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
