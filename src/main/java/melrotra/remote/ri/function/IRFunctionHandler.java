package melrotra.remote.ri.function;

import java.rmi.RemoteException;

import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.template.IRTemplate;

/**
 * A function of a project seen through RMI: one use of a template, with its input and output matrices and its
 * parameter values.
 */
public interface IRFunctionHandler extends IRProjectItem {

	/** The input matrices in template-slot order. */
	IRMatrix[] getMatricesIn() throws RemoteException;

	IRMatrix[] getMatricesOut() throws RemoteException;

	IRTemplate getTemplate() throws RemoteException;

	/** The parameter values (Double, String, Timestamp, Boolean; null for a missing optional one). */
	Object[] getParameters() throws RemoteException;

	/** Computes the outputs again now; errors go to the machine's messages. */
	void recalculate() throws RemoteException;
}
