package melrotra.gui.help;

/**
 * A failure while opening the help index or searching in it.
 */
public class HelpSearchException extends Exception {
	private static final long serialVersionUID = -2893615437110865021L;

	public HelpSearchException(String message) {
		super(message);
	}

	public HelpSearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
