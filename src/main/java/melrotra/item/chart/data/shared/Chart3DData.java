package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * The numeric matrix of z values of a 3D chart (x = column, y = row) and the x and y bins.
 */
public class Chart3DData extends ChartDataBase {
	private static final long serialVersionUID = 1L;
	private NameAndPackage z;
	private Interval xInterval;
	private Interval yInterval;

	public Chart3DData(NameAndPackage z, Interval xInterval, Interval yInterval) {
		this.z = z;
		this.xInterval = xInterval;
		this.yInterval = yInterval;
	}

	public NameAndPackage getZNamePackage() {
		return z;
	}

	public Interval getXInterval() {
		return xInterval;
	}

	public Interval getYInterval() {
		return yInterval;
	}

	public NameAndPackage[] getMatrices() {
		return names(z);
	}
}
