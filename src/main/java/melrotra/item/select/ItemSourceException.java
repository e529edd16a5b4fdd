package melrotra.item.select;

/**
 * Raised when an item source cannot produce its items.
 */
public class ItemSourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ItemSourceException(String message) {
		super(message);
	}

	public ItemSourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
