package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.remote.ri.chart.item.IRCategoryItem;
import melrotra.remote.ri.chart.item.IRSimpleItem;

/**
 * A category chart: series of values over shared column labels.
 */
public interface IRCategoryChart extends IRChartWithAxes {
	/** @return the series only */
	public IRSimpleItem[] getItems() throws RemoteException;

	/** @return the item giving the column labels */
	public IRCategoryItem getCategoryItem() throws RemoteException;
}
