/*
 * Models a high/low chart with one subplot per series, adding chart-specific parameters to the
 * axes settings of its superclass, which rejects duplicate series names at construction by reading
 * each item's descriptor name through seriesName.
 */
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
public class HighLowChart extends ChartWithAxes<HighLowItem> implements IRHighLowChart {
	private static final long serialVersionUID = 2L;
	private HighLowChartParams params;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public HighLowChart(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, HighLowChartParams params, HighLowItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams, items);
		// Set after super returns; seriesName, which the super constructor calls, does not use it.
		this.params = params;
	}

	@Override
	protected String seriesName(HighLowItem item) {
		return item.buildData().getName();
	}

	public ChartType getChartType() {
		return ChartType.HIGHLOW;
	}

	public HighLowChartParams getParams() {
		return params;
	}
}
