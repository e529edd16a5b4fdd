package melrotra.remote.callback;

import java.rmi.RemoteException;

import melrotra.item.events.matrix.IMatrixListener;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.remote.ri.matrix.IRMatrixListener;

/**
 * Carries the changes of a matrix to a local matrix listener. Exported only by RemoteItemHelp when the matrix is remote.
 */
public class MatrixListenerCallback implements IRMatrixListener {

	private final IMatrixListener listener;

	public MatrixListenerCallback(IMatrixListener listener) {
		this.listener = listener;
	}

	@Override
	public void matrixHasChanged(MatrixEvent event) throws RemoteException {
		listener.matrixHasChanged(event);
	}
}
