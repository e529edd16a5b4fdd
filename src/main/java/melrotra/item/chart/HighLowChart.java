package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.chart.specific.HighLowChartParams;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRHighLowChart;

/**
 * A high/low chart, one subplot per series.
 */
public class HighLowChart extends ChartWithAxes implements IRHighLowChart {
	private static final long serialVersionUID = 1L;
	private HighLowItem[] items;
	private HighLowChartParams params;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public HighLowChart(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, HighLowChartParams params, HighLowItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams);
		this.params = params;
		this.items = items.clone();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].buildData().getName();
		}
		checkNames(names);
	}

	public ChartType getChartType() {
		return ChartType.HIGHLOW;
	}

	public HighLowItem[] getItems() {
		return items.clone();
	}

	public HighLowChartParams getParams() {
		return params;
	}

	@Override
	protected ChartItem<?>[] allItems() {
		return items.clone();
	}
}
