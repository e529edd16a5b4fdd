package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.remote.ri.chart.IRChartWithAxes;

/**
 * Engine side of a chart with a domain and a range axis, drawing one series per item.
 *
 * @param <I>	the kind of series item
 */
public abstract class ChartWithAxes<I extends ChartItem<?>> extends Chart implements IRChartWithAxes {
	private static final long serialVersionUID = 2L;
	private TitleSet titles;
	private boolean vertical;
	private SeriesColorsParams axesParams;
	private I[] items;

	/**
	 * @throws ChartException	if two series have the same name
	 */
	protected ChartWithAxes(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams, I[] items) throws ChartException {
		super(name, background);
		this.titles = titles;
		this.vertical = vertical;
		this.axesParams = axesParams;
		this.items = items.clone();
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = seriesName(items[i]);
		}
		checkNames(names);
	}

	/** @return the name of the series the item draws (called by the constructor; uses only the item) */
	protected abstract String seriesName(I item);

	public SeriesColorsParams getAxesParams() {
		return axesParams;
	}

	public TitleSet getTitles() {
		return titles;
	}

	public boolean isVertical() {
		return vertical;
	}

	public I[] getItems() {
		return items.clone();
	}

	@Override
	protected ChartItem<?>[] allItems() {
		return items.clone();
	}
}
