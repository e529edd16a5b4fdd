/*
 * Pairs one high/low series descriptor, handed to ChartItem, with the item type chosen for it; the
 * type is set once at construction and only read back through getItemType.
 */
package melrotra.item.chart;

import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.item.type.HighLowChartItemType;
import melrotra.remote.ri.chart.item.IRHighLowItem;

/**
 * One series of a high/low chart.
 */
public class HighLowItem extends ChartItem<HighLowDataAbstract> implements IRHighLowItem {
	private static final long serialVersionUID = 1L;
	private HighLowChartItemType itemType;

	public HighLowItem(HighLowDataAbstract data, HighLowChartItemType itemType) {
		super(data);
		this.itemType = itemType;
	}

	public HighLowChartItemType getItemType() {
		return itemType;
	}
}
