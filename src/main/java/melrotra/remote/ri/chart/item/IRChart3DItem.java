package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.Chart3DData;

/**
 * The single item of a 3D chart.
 */
public interface IRChart3DItem extends IRChartItem {
	public Chart3DData buildData() throws RemoteException;
}
