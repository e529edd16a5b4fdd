package melrotra.gui.util.virtualtable;

/**
 * Reading the rows of a virtual table failed.
 */
public class VirtualTableException extends Exception {
	private static final long serialVersionUID = 1L;

	public VirtualTableException(String message) {
		super(message);
	}

	public VirtualTableException(String message, Throwable cause) {
		super(message, cause);
	}
}
