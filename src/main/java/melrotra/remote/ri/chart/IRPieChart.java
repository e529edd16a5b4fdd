package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.PieData;
import melrotra.item.chart.specific.PieChartParams;
import melrotra.remote.ri.chart.item.IRPieItem;

/**
 * A pie chart. Its single item is also getItems()[0].
 */
public interface IRPieChart extends IRChart {
	public IRPieItem getPieItem() throws RemoteException;

	/** @return the pie item's current descriptor */
	public PieData getPieData() throws RemoteException;

	public PieChartParams getParams() throws RemoteException;
}
