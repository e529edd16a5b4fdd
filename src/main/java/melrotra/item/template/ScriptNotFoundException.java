package melrotra.item.template;

/**
 * Raised for an unknown script type or a script file that cannot be read.
 */
public class ScriptNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ScriptNotFoundException(String message) {
		super(message);
	}

	public ScriptNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
