package melrotra.util;

/**
 * Raised when an XML document cannot be built, parsed, written or understood.
 */
public class XMLException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLException(String message) {
		super(message);
	}

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
