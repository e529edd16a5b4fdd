/*
 * Describes one named time series by reference to two vectors, one holding the times and one
 * holding the values. It keeps only their names and packages.
 */
package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * A time series whose times are read from a date vector.
 */
public class TimeDataByMatrix extends ChartDataBase implements ITimeData {
	private static final long serialVersionUID = 1L;
	private String name;
	private NameAndPackage times;
	private NameAndPackage values;

	public TimeDataByMatrix(String name, NameAndPackage times, NameAndPackage values) {
		this.name = name;
		this.times = times;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public NameAndPackage getTimesNamePackage() {
		return times;
	}

	public NameAndPackage getValuesNamePackage() {
		return values;
	}

	/**
	 * Times come before values in the list passed to the base class helper.
	 */
	public NameAndPackage[] getMatrices() {
		return names(times, values);
	}

	@Override
	public String toString() {
		return name + " " + super.toString();
	}
}
