package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.item.type.HighLowChartItemType;

/**
 * One series (and subplot) of a high/low chart.
 */
public interface IRHighLowItem extends IRChartItem {
	public HighLowDataAbstract buildData() throws RemoteException;

	/** @return how the series is drawn */
	public HighLowChartItemType getItemType() throws RemoteException;
}
