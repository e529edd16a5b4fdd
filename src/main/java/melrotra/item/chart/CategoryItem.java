/*
 * Holds the descriptor of a category chart's column labels; listening and firing all come from
 * ChartItem.
 */
package melrotra.item.chart;

import melrotra.item.chart.data.shared.ICategoryData;
import melrotra.remote.ri.chart.item.IRCategoryItem;

/**
 * The column labels of a category chart.
 */
public class CategoryItem extends ChartItem<ICategoryData> implements IRCategoryItem {
	private static final long serialVersionUID = 1L;

	public CategoryItem(ICategoryData data) {
		super(data);
	}
}
