package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRTimeChart;

/**
 * A chart of values over time.
 */
public class TimeChart extends ChartWithAxes implements IRTimeChart {
	private static final long serialVersionUID = 1L;
	private TimeItem[] items;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public TimeChart(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, TimeItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams);
		this.items = items.clone();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].buildData().getName();
		}
		checkNames(names);
	}

	public ChartType getChartType() {
		return ChartType.TIME;
	}

	public TimeItem[] getItems() {
		return items.clone();
	}

	@Override
	protected ChartItem<?>[] allItems() {
		return items.clone();
	}
}
