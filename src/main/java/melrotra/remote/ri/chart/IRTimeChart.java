package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.remote.ri.chart.item.IRTimeItem;

/**
 * A chart of values over time.
 */
public interface IRTimeChart extends IRChartWithAxes {
	public IRTimeItem[] getItems() throws RemoteException;
}
