package melrotra.file;

/**
 * Raised when a file cannot be read or its content is not valid.
 */
public class FileReadException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileReadException(String message) {
		super(message);
	}

	public FileReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
