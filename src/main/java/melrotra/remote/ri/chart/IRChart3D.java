package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.Chart3DData;

/**
 * A 3D chart of a numeric matrix. Its single item is getItems()[0]; its events carry Chart3DData.
 */
public interface IRChart3D extends IRChart {
	public boolean isLogZScaling() throws RemoteException;

	/** @return the item's current descriptor */
	public Chart3DData get3DData() throws RemoteException;
}
