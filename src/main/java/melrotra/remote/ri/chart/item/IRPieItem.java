package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.PieData;

/**
 * The single item of a pie chart.
 */
public interface IRPieItem extends IRChartItem {
	public PieData buildData() throws RemoteException;
}
