package melrotra.remote.ri.chart.item;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.IChartData;
import melrotra.remote.ri.chart.IRChartDataListener;

/**
 * One item of a chart. It holds a data descriptor naming project matrices and tells its
 * listeners, in registration order, when that data changes.
 */
public interface IRChartItem extends Remote {
	/** Appends a listener; the same listener may be added to several items. */
	public void addListener(IRChartDataListener l) throws RemoteException;

	/** Removes that listener; an absent one is ignored. */
	public void removeListener(IRChartDataListener l) throws RemoteException;

	/** @return a snapshot of the listeners, in registration order */
	public IRChartDataListener[] getListeners() throws RemoteException;

	/** @return the current data descriptor, the one the item's events carry */
	public IChartData buildData() throws RemoteException;
}
