/*
 * Shows a message to the user and writes the same text to the "Editor" logger, so what the user
 * saw is also in the log.
 */
package melrotra.gui.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.events.message.MessageType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class MessageBoxAndLog {

	private static Logger log = Logger.getLogger("Editor");

	public static void show(Shell parent, MessageType type, String title, String message) {
		// Only ERROR gets the error icon and a SEVERE entry; every other MessageType is shown as
		// information and logged at INFO, each as "title: message".
		if (type == MessageType.ERROR) {
			MessageBoxHandler.show(parent, SWT.ICON_ERROR | SWT.OK, title, message);
			log.severe(title + ": " + message);
		} else {
			MessageBoxHandler.show(parent, SWT.ICON_INFORMATION | SWT.OK, title, message);
			log.info(title + ": " + message);
		}
	}

	public static void show(Shell parent, String title, String message, Throwable th) {
		ExceptionDialog.show(parent, title, message, th);
		// The throwable goes to the logger too, so its stack trace is recorded with the message.
		log.log(Level.SEVERE, title + ": " + message, th);
	}

}
