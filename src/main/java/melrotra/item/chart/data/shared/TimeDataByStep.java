/*
 * Describes one named time series by the name and package of its values vector. Its times are
 * carried as a start timestamp and a step in milliseconds, so no time vector is referenced.
 */
package melrotra.item.chart.data.shared;

import java.sql.Timestamp;

import melrotra.item.NameAndPackage;

/**
 * A time series whose times are start + i * step milliseconds.
 */
public class TimeDataByStep extends ChartDataBase implements ITimeData {
	private static final long serialVersionUID = 1L;
	private String name;
	private Timestamp start;
	/**
	 * The unit is milliseconds, so a step of one hour is 60 * 60 * 1000 = 3600000.
	 */
	private long stepMillis;
	private NameAndPackage values;

	public TimeDataByStep(String name, Timestamp start, long stepMillis, NameAndPackage values) {
		this.name = name;
		this.start = start;
		this.stepMillis = stepMillis;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public Timestamp getStart() {
		return start;
	}

	public long getStepMillis() {
		return stepMillis;
	}

	public NameAndPackage getValuesNamePackage() {
		return values;
	}

	/**
	 * Only the values vector is listed; the times are held as start and step.
	 */
	public NameAndPackage[] getMatrices() {
		return names(values);
	}

	@Override
	public String toString() {
		return name + " " + super.toString();
	}
}
