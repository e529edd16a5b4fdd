/*
 * Describes a pie chart that holds exactly one PieItem and its parameters. getItems, allItems and
 * getPieItem all hand out that same item, and getPieData asks it for its slice descriptor on each
 * call.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.shared.PieData;
import melrotra.item.chart.specific.PieChartParams;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRPieChart;

/**
 * A pie chart with one item.
 */
public class PieChart extends Chart implements IRPieChart {
	private static final long serialVersionUID = 1L;
	private PieItem item;
	private PieChartParams params;

	public PieChart(NameAndPackage name, Color background, PieChartParams params, PieItem item) {
		super(name, background);
		this.params = params;
		this.item = item;
	}

	public ChartType getChartType() {
		return ChartType.PIE;
	}

	/**
	 * Builds a new one-element array on each call, so a caller that changes the array does not
	 * replace the stored item.
	 */
	public PieItem[] getItems() {
		return new PieItem[] { item };
	}

	public PieItem getPieItem() {
		return item;
	}

	public PieData getPieData() {
		return item.buildData();
	}

	public PieChartParams getParams() {
		return params;
	}

	@Override
	protected ChartItem<?>[] allItems() {
		return getItems();
	}
}
