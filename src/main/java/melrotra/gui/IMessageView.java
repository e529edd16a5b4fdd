package melrotra.gui;

import melrotra.item.events.message.MessageType;

/**
 * The view that shows the messages of the program: information, warnings and errors.
 */
public interface IMessageView {
	/** Shows one message row; may be called from any thread. */
	void addMessage(MessageType type, String fromDescription, String message);

	/** Shows an error row, whose double-click shows the exception. */
	void addMessage(String fromDescription, String errorMessage, Throwable exception);

	/** Whether the view is gone. */
	boolean isDisposed();
}
