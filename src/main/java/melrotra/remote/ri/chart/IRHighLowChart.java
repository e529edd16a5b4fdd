package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.item.chart.specific.HighLowChartParams;
import melrotra.remote.ri.chart.item.IRHighLowItem;

/**
 * A high/low (or candlestick) chart, one subplot per item.
 */
public interface IRHighLowChart extends IRChartWithAxes {
	public IRHighLowItem[] getItems() throws RemoteException;

	public HighLowChartParams getParams() throws RemoteException;
}
