/*
 * Computes the times of a time series from a start and a fixed step in milliseconds, reading only
 * the values vector.
 */
package melrotra.item.chart.data.extract;

import java.sql.Timestamp;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.ITimeData;
import melrotra.item.chart.data.shared.TimeDataByStep;
import melrotra.remote.ri.IRProject;

/**
 * Times start + i * step milliseconds, one per value.
 */
public class TimeByStepExtractor extends TimeExtractor {
	public TimeByStepExtractor(IRProject project) {
		super(project);
	}

	public Timestamp[] getTimeValues(ITimeData d) throws ChartException {
		TimeDataByStep data = (TimeDataByStep) d;
		// The value count decides how many times are made; for example 2 values with a step of
		// 1000 give start and start plus one second.
		return times(data.getStart(), data.getStepMillis(), getYValues(d).length);
	}
}
