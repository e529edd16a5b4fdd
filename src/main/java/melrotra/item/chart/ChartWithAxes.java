package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.TitleSet;
import melrotra.remote.ri.chart.IRChartWithAxes;

/**
 * Engine side of a chart with a domain and a range axis.
 */
public abstract class ChartWithAxes extends Chart implements IRChartWithAxes {
	private static final long serialVersionUID = 1L;
	private TitleSet titles;
	private boolean vertical;
	private SeriesColorsParams axesParams;

	protected ChartWithAxes(NameAndPackage name, Color background, TitleSet titles, boolean vertical,
			SeriesColorsParams axesParams) {
		super(name, background);
		this.titles = titles;
		this.vertical = vertical;
		this.axesParams = axesParams;
	}

	public SeriesColorsParams getAxesParams() {
		return axesParams;
	}

	public TitleSet getTitles() {
		return titles;
	}

	public boolean isVertical() {
		return vertical;
	}
}
