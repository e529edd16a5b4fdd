package melrotra.gui.viewer.chart;

import org.jfree.chart.plot.PlotOrientation;

/**
 *Utility class
 */
public class JFreeChartHelper {
	/**
	 * @param isVertical
	 * @return	the orientation of the chart
	 */
	public static PlotOrientation convertBoolToOrientation(boolean isVertical) {
		// True maps to VERTICAL and false to HORIZONTAL; there is no other outcome.
		return isVertical ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL;
	}
}
