package melrotra.gui.viewer.chart;

import melrotra.item.chart.ChartException;
import melrotra.remote.ri.chart.IRChart;

/**
 * This class knows how to build the handler to build the Plot3D to visual the chart data.
 */
public interface IFreeHepBuilder {
	/**
	 * 
	 * @param chart	the chart item to build the handler for
	 * @return	the handler to build the FreeHep Plot3D with
	 * @throws ChartException
	 */
	public IFreeHepHandler createHandler(IRChart chart) throws ChartException;
}
