package melrotra.remote.callback;

import java.rmi.RemoteException;

import melrotra.item.events.machine.IMachineMessagesListener;
import melrotra.item.events.message.Message;
import melrotra.remote.ri.machine.IRMachineMessagesListener;

/**
 * Carries the messages of a machine to a local messages listener. Exported only by RemoteItemHelp when the machine is remote.
 */
public class MachineMessageListenerCallback implements IRMachineMessagesListener {

	private final IMachineMessagesListener listener;

	public MachineMessageListenerCallback(IMachineMessagesListener listener) {
		this.listener = listener;
	}

	@Override
	public void messageRaised(Message[] messages) throws RemoteException {
		listener.messageRaised(messages);
	}
}
