package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.remote.ri.chart.item.IRNumericXYItem;

/**
 * A chart of numeric x/y series.
 */
public interface IRChartXY extends IRChartWithAxes {
	public IRNumericXYItem[] getItems() throws RemoteException;
}
