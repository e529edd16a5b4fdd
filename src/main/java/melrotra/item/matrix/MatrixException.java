package melrotra.item.matrix;

/**
 * Raised when data cannot be written into a matrix (a function output written by the user, or data of another type).
 */
public class MatrixException extends Exception {

	private static final long serialVersionUID = 1L;

	public MatrixException(String message) {
		super(message);
	}

	public MatrixException(String message, Throwable cause) {
		super(message, cause);
	}
}
