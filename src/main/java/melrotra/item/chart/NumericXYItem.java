/*
 * Wraps one XY series descriptor together with the axis data that picks its renderer kind and
 * whether it gets its own x or y axis.
 */
package melrotra.item.chart;

import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.INumericXYData;
import melrotra.remote.ri.chart.item.IRNumericXYItem;

/**
 * One series of an XY chart.
 */
public class NumericXYItem extends ChartItem<INumericXYData> implements IRNumericXYItem {
	private static final long serialVersionUID = 1L;
	private AxisData axisData;

	public NumericXYItem(INumericXYData data, AxisData axisData) {
		super(data);
		this.axisData = axisData;
	}

	public AxisData getAxisData() {
		return axisData;
	}
}
