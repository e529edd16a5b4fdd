/*
 * Models a chart of numeric x/y series; the superclass stores the items and, at construction,
 * rejects two items whose descriptors carry the same name, which seriesName reads.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRChartXY;

/**
 * A chart of numeric x/y series.
 */
public class ChartXY extends ChartWithAxes<NumericXYItem> implements IRChartXY {
	private static final long serialVersionUID = 2L;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public ChartXY(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, NumericXYItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams, items);
	}

	@Override
	protected String seriesName(NumericXYItem item) {
		// The series name is the descriptor's name, read from the item's current data.
		return item.buildData().getName();
	}

	public ChartType getChartType() {
		return ChartType.XY;
	}
}
