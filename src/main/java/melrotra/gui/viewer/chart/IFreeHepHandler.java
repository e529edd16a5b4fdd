package melrotra.gui.viewer.chart;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.IChartData;

import org.freehep.j3d.plot.Plot3D;

/**
 * Walk around the different methods to build a chart using the FreeHep library.
 */
public interface IFreeHepHandler {
	/**
	 * @return	the Plot3D to show in the panel
	 * @throws ChartException	if the plot cannot be build
	 */
	public Plot3D getPlot() throws ChartException;
	
	/**
	 * Build from scratch the chart.
	 * @throws ChartException
	 */
	public void updateStructure() throws ChartException;
	
	/**
	 * Sync the content with the item data.
	 * @param data	the updated data
	 * @throws ChartException
	 */
	public void updateData(IChartData data) throws ChartException;
}
