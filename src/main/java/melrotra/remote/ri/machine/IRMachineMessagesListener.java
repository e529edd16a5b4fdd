package melrotra.remote.ri.machine;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.events.message.Message;

/**
 * The remote side of a machine messages listener: receives the messages (info, errors) the machine raises.
 */
public interface IRMachineMessagesListener extends Remote {

	void messageRaised(Message[] messages) throws RemoteException;
}
