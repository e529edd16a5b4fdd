package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.item.chart.SeriesColorsParams;
import melrotra.item.chart.data.TitleSet;

/**
 * A chart drawn on a domain and a range axis.
 */
public interface IRChartWithAxes extends IRChart {
	/** @return the grid colour and the series colours */
	public SeriesColorsParams getAxesParams() throws RemoteException;

	/** @return the title and the axis labels */
	public TitleSet getTitles() throws RemoteException;

	/** @return true for a vertical plot orientation */
	public boolean isVertical() throws RemoteException;
}
