/*
 * Wraps the pie slice descriptor as a chart item and adds no state of its own to ChartItem.
 */
package melrotra.item.chart;

import melrotra.item.chart.data.shared.PieData;
import melrotra.remote.ri.chart.item.IRPieItem;

/**
 * The slices of a pie chart.
 */
public class PieItem extends ChartItem<PieData> implements IRPieItem {
	private static final long serialVersionUID = 1L;

	public PieItem(PieData data) {
		super(data);
	}
}
