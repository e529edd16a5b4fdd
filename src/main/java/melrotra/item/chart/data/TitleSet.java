package melrotra.item.chart.data;

import java.io.Serializable;

/**
 * The title and the axis labels of a chart with axes. Null means none.
 */
public class TitleSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String xLabel;
	private String yLabel;

	public TitleSet(String title, String xLabel, String yLabel) {
		this.title = title;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
	}

	public String getTitle() {
		return title;
	}

	public String getXLabel() {
		return xLabel;
	}

	public String getYLabel() {
		return yLabel;
	}
}
