/*
 * Describes a high/low series whose times are computed from a start and a step, so it names no
 * date vector and keeps the inherited matrix list.
 */
package melrotra.item.chart.data.shared;

import java.sql.Timestamp;

import melrotra.item.NameAndPackage;

/**
 * A high/low series whose times are start + i * step milliseconds.
 */
public class HighLowDataByStep extends HighLowDataAbstract {
	private static final long serialVersionUID = 1L;
	private Timestamp start;
	/**
	 * Milliseconds between consecutive items; item i falls at start + i * stepMillis.
	 */
	private long stepMillis;

	public HighLowDataByStep(String name, Timestamp start, long stepMillis, NameAndPackage high, NameAndPackage low,
			NameAndPackage open, NameAndPackage close, NameAndPackage volume) {
		super(name, high, low, open, close, volume);
		this.start = start;
		this.stepMillis = stepMillis;
	}

	public Timestamp getStart() {
		return start;
	}

	public long getStepMillis() {
		return stepMillis;
	}
}
