package melrotra.remote.ri.chart.item;

import java.rmi.RemoteException;

import melrotra.item.chart.data.shared.ICategoryData;

/**
 * The item giving the column labels of a category chart.
 */
public interface IRCategoryItem extends IRChartItem {
	public ICategoryData buildData() throws RemoteException;
}
