package melrotra.file;

/**
 * Raised when a file cannot be written.
 */
public class FileWriteException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileWriteException(String message) {
		super(message);
	}

	public FileWriteException(String message, Throwable cause) {
		super(message, cause);
	}
}
