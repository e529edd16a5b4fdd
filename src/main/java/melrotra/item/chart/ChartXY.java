package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRChartXY;

/**
 * A chart of numeric x/y series.
 */
public class ChartXY extends ChartWithAxes implements IRChartXY {
	private static final long serialVersionUID = 1L;
	private NumericXYItem[] items;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public ChartXY(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, NumericXYItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams);
		this.items = items.clone();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].buildData().getName();
		}
		checkNames(names);
	}

	public ChartType getChartType() {
		return ChartType.XY;
	}

	public NumericXYItem[] getItems() {
		return items.clone();
	}

	@Override
	protected ChartItem<?>[] allItems() {
		return items.clone();
	}
}
