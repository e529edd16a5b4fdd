/*
 * Checked exception raised when no help file is mapped to a window or it cannot be opened.
 */
package melrotra.gui.help;

public class HelpException extends Exception {
	private static final long serialVersionUID = 7609557441029433502L;

	public HelpException(String message) {
		super(message);
	}

	public HelpException(String message, Exception parent) {
		super(message, parent);
	}
}
