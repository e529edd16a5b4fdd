package melrotra.item;

/**
 * Raised when the relations between the items of a project cannot be gathered.
 */
public class InfoGathererException extends Exception {

	private static final long serialVersionUID = 1L;

	public InfoGathererException(String message) {
		super(message);
	}

	public InfoGathererException(String message, Throwable cause) {
		super(message, cause);
	}
}
