package melrotra;

/**
 * Raised when a template cannot be built, read or stored.
 */
public class TemplateException extends Exception {

	private static final long serialVersionUID = 1L;

	public TemplateException(String message) {
		super(message);
	}

	public TemplateException(String message, Throwable cause) {
		super(message, cause);
	}
}
