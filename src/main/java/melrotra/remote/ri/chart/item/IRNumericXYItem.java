package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.INumericXYData;

/**
 * One series of an XY chart.
 */
public interface IRNumericXYItem extends IRChartItem {
	public INumericXYData buildData() throws RemoteException;

	/** @return how the series is drawn */
	public AxisData getAxisData() throws RemoteException;
}
