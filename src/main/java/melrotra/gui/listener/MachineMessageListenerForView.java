/*
 * Forwards messages raised by a machine to a message view. The array is handed to
 * Display.asyncExec, so the view is updated later on the user-interface thread and the caller does
 * not wait.
 */
package melrotra.gui.listener;

import melrotra.gui.IMessageView;
import melrotra.item.events.machine.IMachineMessagesListener;
import melrotra.item.events.message.ExceptionMessage;
import melrotra.item.events.message.Message;

import org.eclipse.swt.widgets.Display;

public class MachineMessageListenerForView implements
		IMachineMessagesListener {
	private final IMessageView messageView;
	private Display display;

	public MachineMessageListenerForView(IMessageView messageView,
			Display display) {
		this.messageView = messageView;
		this.display = display;
	}

	@Override
	public void messageRaised(final Message[] arrMessage) {
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				for (Message message : arrMessage) {
					// Exception messages use the overload that takes the exception itself, and all
					// other messages pass their type instead.
					if (message instanceof ExceptionMessage) {
						ExceptionMessage exceptionMessage = (ExceptionMessage) message;
						messageView.addMessage(exceptionMessage.getSource(),
								exceptionMessage.getMessage(),
								exceptionMessage.getException());
					} else {
						messageView.addMessage(message.getType(),
								message.getSource(), message.getMessage());
					}
				}
			}
		});
	}
}
