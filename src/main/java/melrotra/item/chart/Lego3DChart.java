/*
 * Describes a 3D chart drawn as blocks. Chart3D keeps the name, the background, the log z flag and
 * the single item, while this class adds only the block parameters and reports its kind as LEGO3D.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.specific.Lego3DChartParams;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRLego3DChart;

/**
 * A 3D chart drawn as blocks.
 */
public class Lego3DChart extends Chart3D implements IRLego3DChart {
	private static final long serialVersionUID = 1L;
	private Lego3DChartParams params;

	public Lego3DChart(NameAndPackage name, Color background, boolean logZScaling, Lego3DChartParams params,
			Chart3DItem item) {
		super(name, background, logZScaling, item);
		this.params = params;
	}

	public ChartType getChartType() {
		return ChartType.LEGO3D;
	}

	public Lego3DChartParams getParams() {
		return params;
	}
}
