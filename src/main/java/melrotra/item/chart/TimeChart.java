/*
 * Describes a chart of series over time. ChartWithAxes keeps the titles, orientation, colours and
 * items and throws ChartException when two series share a name, asking seriesName for each item's
 * name.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRTimeChart;

/**
 * A chart of values over time.
 */
public class TimeChart extends ChartWithAxes<TimeItem> implements IRTimeChart {
	private static final long serialVersionUID = 2L;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public TimeChart(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, TimeItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams, items);
	}

	@Override
	protected String seriesName(TimeItem item) {
		return item.buildData().getName();
	}

	public ChartType getChartType() {
		return ChartType.TIME;
	}
}
