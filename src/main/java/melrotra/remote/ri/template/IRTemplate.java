package melrotra.remote.ri.template;

import java.rmi.RemoteException;

import melrotra.item.ParameterDefinition;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.remote.ri.IRItem;

/**
 * A template (a kind of function) of a machine seen through RMI.
 */
public interface IRTemplate extends IRItem {

	String getInfo() throws RemoteException;

	/**
	 * Together with getMaxIn, this bounds how many input matrices a function of this template
	 * takes.
	 */
	int getMinIn() throws RemoteException;

	int getMaxIn() throws RemoteException;

	int getMinOut() throws RemoteException;

	int getMaxOut() throws RemoteException;

	InputMatrixInfo[] getInputMatricesInfo() throws RemoteException;

	OutputMatrixInfo[] getOutputMatricesInfo() throws RemoteException;

	ParameterDefinition[] getParametersInfo() throws RemoteException;
}
