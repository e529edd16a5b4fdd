package melrotra.remote.ri.machine;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.events.machine.MachineEvent;

/**
 * The remote side of a machine listener: receives the additions, updates and removals of templates.
 */
public interface IRMachineListener extends Remote {

	void machineChanged(MachineEvent event) throws RemoteException;
}
