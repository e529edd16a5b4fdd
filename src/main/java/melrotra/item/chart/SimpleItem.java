/*
 * Wraps one category series descriptor as a chart item.
 */
package melrotra.item.chart;

import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.SimpleData;
import melrotra.remote.ri.chart.item.IRSimpleItem;

/**
 * One series of a category chart.
 */
public class SimpleItem extends ChartItem<SimpleData> implements IRSimpleItem {
	private static final long serialVersionUID = 1L;

	public SimpleItem(SimpleData data) {
		super(data);
	}

	/**
	 * Unlike the XY and time items, this item stores no axis data; it is taken on each call from
	 * the descriptor that buildData returns.
	 */
	public AxisData getAxisData() {
		return buildData().getAxisData();
	}
}
