package melrotra.remote.ri.presentation;

import java.rmi.RemoteException;

import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.matrix.IRMatrix;

/**
 * A presentation of a project: a set of matrices placed in a grid of cells.
 */
public interface IRPresentation extends IRProjectItem, IRViewerPresentation {

	/**
	 * @return the matrices the presentation shows, in the order of its blocks, each once
	 */
	IRMatrix[] getMatrices() throws RemoteException;
}
