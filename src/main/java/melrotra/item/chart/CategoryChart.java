/*
 * Models a category chart: value series drawn over the column labels of one category item. The
 * superclass constructor rejects duplicate series names, which it reads through seriesName.
 * allItems adds the category item after the series, so attaching, detaching and collecting matrix
 * names cover the labels too.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRCategoryChart;

/**
 * A category chart: series of values over the column labels of one category item.
 */
public class CategoryChart extends ChartWithAxes<SimpleItem> implements IRCategoryChart {
	private static final long serialVersionUID = 2L;
	private CategoryItem categoryItem;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public CategoryChart(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, CategoryItem categoryItem, SimpleItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams, items);
		this.categoryItem = categoryItem;
	}

	@Override
	protected String seriesName(SimpleItem item) {
		// The name comes from the item's descriptor; the superclass constructor calls this before
		// categoryItem is assigned, so it must use only the item.
		return item.buildData().getSeriesName();
	}

	public ChartType getChartType() {
		return ChartType.CATEGORY;
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	@Override
	protected ChartItem<?>[] allItems() {
		SimpleItem[] items = getItems();
		ChartItem<?>[] all = new ChartItem<?>[items.length + 1];
		System.arraycopy(items, 0, all, 0, items.length);
		// The category item goes last, after every series item; getItems leaves it out.
		all[items.length] = categoryItem;
		return all;
	}
}
