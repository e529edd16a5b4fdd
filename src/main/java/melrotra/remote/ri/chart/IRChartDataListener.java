package melrotra.remote.ri.chart;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.events.chart.ChartDataEvent;

/**
 * Remote listener told by a chart item when its data changes.
 */
public interface IRChartDataListener extends Remote {
	public void dataHasChanged(ChartDataEvent event) throws RemoteException;
}
