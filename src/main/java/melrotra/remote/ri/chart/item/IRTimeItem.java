package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.ITimeData;

/**
 * One series of a time chart.
 */
public interface IRTimeItem extends IRChartItem {
	public ITimeData buildData() throws RemoteException;

	/** @return how the series is drawn */
	public AxisData getAxisData() throws RemoteException;
}
