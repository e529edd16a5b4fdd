/*
 * Checked exception the matrix expression explorer uses to report failures, optionally wrapping
 * their cause.
 */
package melrotra.gui.info.expression;

public class ExplorerException extends Exception {
	private static final long serialVersionUID = -8206296808081109947L;

	public ExplorerException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public ExplorerException(String msg) {
		super(msg);
	}
}
