package melrotra.item.project;

/**
 * Raised when a project cannot do an operation: loading, saving, finding or changing its items.
 */
public class ProjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProjectException(String message) {
		super(message);
	}

	public ProjectException(String message, Throwable cause) {
		super(message, cause);
	}
}
