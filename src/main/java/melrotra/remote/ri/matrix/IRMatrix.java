package melrotra.remote.ri.matrix;

import java.rmi.RemoteException;

import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.MatrixException;
import melrotra.item.matrix.safe.SafeException;
import melrotra.remote.ri.IRProjectItem;

/**
 * A matrix of a project seen through RMI: sizes, snapshots, listeners and, for base matrices, writing.
 */
public interface IRMatrix extends IRMatrixRead, IRProjectItem {

	int getSizeX() throws RemoteException, SafeException;

	int getSizeY() throws RemoteException, SafeException;

	/** An independent snapshot of the whole matrix. */
	MatrixData buildData() throws RemoteException, SafeException;

	/**
	 * Writes the values and size of a base matrix (the name in the data is ignored); the listeners are told and the
	 * functions reading the matrix recalculate. A function output or a data of another type gives MatrixException.
	 */
	void setData(MatrixData data) throws RemoteException, SafeException, MatrixException;

	void addListener(IRMatrixListener listener) throws RemoteException;

	void removeListener(IRMatrixListener listener) throws RemoteException;
}
