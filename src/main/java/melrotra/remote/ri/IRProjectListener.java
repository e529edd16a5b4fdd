package melrotra.remote.ri;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.events.project.ProjectEvent;

/**
 * The remote side of a project listener: receives every change of the items of a project.
 */
public interface IRProjectListener extends Remote {

	void projectChanged(ProjectEvent event) throws RemoteException;
}
