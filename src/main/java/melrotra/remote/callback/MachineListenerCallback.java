package melrotra.remote.callback;

import java.rmi.RemoteException;

import melrotra.item.events.machine.IMachineListener;
import melrotra.item.events.machine.MachineEvent;
import melrotra.remote.ri.machine.IRMachineListener;

/**
 * Carries the template changes of a machine to a local machine listener. Exported only by RemoteItemHelp when the machine is remote.
 */
public class MachineListenerCallback implements IRMachineListener {

	private final IMachineListener listener;

	public MachineListenerCallback(IMachineListener listener) {
		this.listener = listener;
	}

	@Override
	public void machineChanged(MachineEvent event) throws RemoteException {
		listener.machineChanged(event);
	}
}
