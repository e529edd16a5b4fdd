/*
 * Describes a 3D chart drawn as a surface. Chart3D keeps the name, the background, the log z flag
 * and the single item, and this class only reports its kind as SURFACE3D.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRSurface3DChart;

/**
 * A 3D chart drawn as a surface.
 */
public class Surface3DChart extends Chart3D implements IRSurface3DChart {
	private static final long serialVersionUID = 1L;

	public Surface3DChart(NameAndPackage name, Color background, boolean logZScaling, Chart3DItem item) {
		super(name, background, logZScaling, item);
	}

	public ChartType getChartType() {
		return ChartType.SURFACE3D;
	}
}
