package melrotra.item.timer;

import java.io.Serializable;
import java.sql.Timestamp;

import melrotra.item.NameAndPackage;

/**
 * When a timer runs and what: the functions it recalculates, its first time and its period (0 runs it once).
 */
public class TimerData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage[] functions;

	private final Timestamp start;

	private final long periodSeconds;

	public TimerData(NameAndPackage[] functions, Timestamp start, long periodSeconds) {
		this.functions = functions.clone();
		this.start = start;
		this.periodSeconds = periodSeconds;
	}

	public NameAndPackage[] getFunctions() {
		return functions.clone();
	}

	public Timestamp getStart() {
		return start;
	}

	public long getPeriodSeconds() {
		return periodSeconds;
	}
}
