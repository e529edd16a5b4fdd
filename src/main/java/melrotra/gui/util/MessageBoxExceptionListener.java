/*
 * Adapts IExceptionListener to the dialog-and-log display, showing each reported exception with
 * the title and message fixed at construction.
 */
package melrotra.gui.util;

import melrotra.util.IExceptionListener;

import org.eclipse.swt.widgets.Shell;

public class MessageBoxExceptionListener implements IExceptionListener {

	private Shell shell;

	private String title;

	private String message;

	/**
	 * Note that the message parameter comes before the title.
	 */
	public MessageBoxExceptionListener(Shell shell, String message, String title) {
		this.shell = shell;
		this.message = message;
		this.title = title;
	}

	@Override
	public void hasBeenThrown(Exception e) {
		MessageBoxAndLog.show(shell, title, message, e);
	}

}
