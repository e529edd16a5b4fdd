package melrotra.remote.ri.matrix;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.events.matrix.MatrixEvent;

/**
 * Remote listener told by a matrix after each change, with the full new snapshot.
 */
public interface IRMatrixListener extends Remote {

	void matrixHasChanged(MatrixEvent event) throws RemoteException;
}
