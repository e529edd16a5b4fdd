/*
 * Small wrappers that build, title and open a modal SWT MessageBox; only the overload that takes a
 * style returns which button closed it.
 */
package melrotra.gui.util;

import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MessageBoxHandler {

	public static int show(Shell shell, int messaBoxStyle, String title, String message) {
		MessageBox messageBox = new MessageBox(shell, messaBoxStyle);
		messageBox.setText(title);
		messageBox.setMessage(message);
		// open blocks until the box is closed and returns the SWT id of the pressed button, such
		// as SWT.OK.
		return messageBox.open();
	}

	public static void show(Shell shell, String title, String message) {
		MessageBox messageBox = new MessageBox(shell);
		messageBox.setText(title);
		messageBox.setMessage(message);
		messageBox.open();
	}

	/**
	 * No title is set, so the box keeps whatever title SWT gives it by default.
	 */
	public static void show(Shell shell, String message) {
		MessageBox messageBox = new MessageBox(shell);
		messageBox.setMessage(message);
		messageBox.open();
	}
}
