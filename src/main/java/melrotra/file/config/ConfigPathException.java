package melrotra.file.config;

/**
 * Raised when a configuration key is unknown or its path cannot be resolved.
 */
public class ConfigPathException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigPathException(String message) {
		super(message);
	}

	public ConfigPathException(String message, Throwable cause) {
		super(message, cause);
	}
}
