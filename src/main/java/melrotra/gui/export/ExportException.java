package melrotra.gui.export;

/**
 * A failure while exporting a table: reading the table or writing the exported file.
 */
public class ExportException extends Exception {
	private static final long serialVersionUID = 5315960741402385437L;

	public ExportException(String message) {
		super(message);
	}

	public ExportException(String message, Throwable cause) {
		super(message, cause);
	}
}
