package melrotra.remote.ri.matrix;

import java.rmi.RemoteException;

import melrotra.item.matrix.safe.SafeException;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRItem;

/**
 * The read-only identity of a matrix seen through RMI: its element type and whether the user enters it.
 */
public interface IRMatrixRead extends IRItem {

	MatrixType getMatrixType() throws RemoteException;

	/** True for a matrix entered by the user, false for the output of a function. */
	boolean isBase() throws RemoteException, SafeException;
}
