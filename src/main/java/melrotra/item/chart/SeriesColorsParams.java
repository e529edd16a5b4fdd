package melrotra.item.chart;

import java.awt.Color;
import java.io.Serializable;

import melrotra.item.chart.data.SeriesColors;

/**
 * The colours of a chart with axes: its grid and its series.
 */
public class SeriesColorsParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private Color gridColor;
	private SeriesColors seriesColors;

	public SeriesColorsParams(Color gridColor, SeriesColors seriesColors) {
		this.gridColor = gridColor;
		this.seriesColors = seriesColors;
	}

	public Color getGridColor() {
		return gridColor;
	}

	public SeriesColors getSeriesColors() {
		return seriesColors;
	}
}
