/*
 * Describes one XY series by reference. It keeps the names and packages of its x and y vectors,
 * never their values, so those vectors are resolved wherever the series is used.
 */
package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * An XY series whose x values are read from a numeric vector.
 */
public class NumericXYDataByMatrix extends ChartDataBase implements INumericXYData {
	private static final long serialVersionUID = 1L;
	private String name;
	private NameAndPackage x;
	private NameAndPackage y;

	public NumericXYDataByMatrix(String name, NameAndPackage x, NameAndPackage y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public NameAndPackage getXNamePackage() {
		return x;
	}

	public NameAndPackage getYNamePackage() {
		return y;
	}

	/**
	 * Lists x before y, the order in which the two vectors are passed to the base class helper.
	 */
	public NameAndPackage[] getMatrices() {
		return names(x, y);
	}

	@Override
	public String toString() {
		return name + " " + super.toString();
	}
}
