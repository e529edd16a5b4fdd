package melrotra.item.chart.data;

import melrotra.item.chart.data.extract.AxisData;

/**
 * Something drawn with its own kind of renderer and axes.
 */
public interface IHasAxis {
	public AxisData getAxisData();
}
