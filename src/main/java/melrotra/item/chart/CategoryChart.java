package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRCategoryChart;

/**
 * A category chart: series of values over the column labels of one category item.
 */
public class CategoryChart extends ChartWithAxes implements IRCategoryChart {
	private static final long serialVersionUID = 1L;
	private SimpleItem[] items;
	private CategoryItem categoryItem;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	public CategoryChart(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, CategoryItem categoryItem, SimpleItem[] items) throws ChartException {
		super(name, background, titles, vertical, axesParams);
		this.categoryItem = categoryItem;
		this.items = items.clone();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].buildData().getSeriesName();
		}
		checkNames(names);
	}

	public ChartType getChartType() {
		return ChartType.CATEGORY;
	}

	public SimpleItem[] getItems() {
		return items.clone();
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	@Override
	protected ChartItem<?>[] allItems() {
		ChartItem<?>[] all = new ChartItem<?>[items.length + 1];
		System.arraycopy(items, 0, all, 0, items.length);
		all[items.length] = categoryItem;
		return all;
	}
}
