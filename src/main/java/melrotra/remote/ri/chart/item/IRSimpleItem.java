package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.SimpleData;

/**
 * One series of a category chart.
 */
public interface IRSimpleItem extends IRChartItem {
	public SimpleData buildData() throws RemoteException;

	/** @return how the series is drawn */
	public AxisData getAxisData() throws RemoteException;
}
