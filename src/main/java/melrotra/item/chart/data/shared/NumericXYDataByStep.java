/*
 * Describes one XY series with a single named y vector. The x side is given by two plain numbers,
 * a start and a step, so no x vector is referenced at all.
 */
package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * An XY series whose x values are from + i * step.
 */
public class NumericXYDataByStep extends ChartDataBase implements INumericXYData {
	private static final long serialVersionUID = 1L;
	private String name;
	private double from;
	private double step;
	private NameAndPackage y;

	public NumericXYDataByStep(String name, double from, double step, NameAndPackage y) {
		this.name = name;
		this.from = from;
		this.step = step;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public double getFrom() {
		return from;
	}

	public double getStep() {
		return step;
	}

	public NameAndPackage getYNamePackage() {
		return y;
	}

	/**
	 * Only y is listed, because no vector supplies the x values; from and step travel as fields of
	 * this object.
	 */
	public NameAndPackage[] getMatrices() {
		return names(y);
	}

	@Override
	public String toString() {
		return name + " " + super.toString();
	}
}
