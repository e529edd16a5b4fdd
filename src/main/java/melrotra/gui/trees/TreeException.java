package melrotra.gui.trees;

/** Exception for problems in the tree model. */
public class TreeException extends Exception {

	/**
	 * Fixed so the serialized form of this exception stays the same when the class is rebuilt.
	 */
	private static final long serialVersionUID = 3258696494075949881L;

	public TreeException(String message) {
		super(message);
	}
	
	public TreeException(String message, Throwable cause) {
		super(message, cause);
	}
}
