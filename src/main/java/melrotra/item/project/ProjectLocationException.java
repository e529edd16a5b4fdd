package melrotra.item.project;

/**
 * Raised when a project location cannot be built from its URL text.
 */
public class ProjectLocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProjectLocationException(String message) {
		super(message);
	}

	public ProjectLocationException(String message, Throwable cause) {
		super(message, cause);
	}
}
