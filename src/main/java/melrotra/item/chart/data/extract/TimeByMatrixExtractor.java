/*
 * Supplies the times of a time series from a date vector of the project.
 */
package melrotra.item.chart.data.extract;

import java.sql.Timestamp;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.ITimeData;
import melrotra.item.chart.data.shared.TimeDataByMatrix;
import melrotra.remote.ri.IRProject;

/**
 * Times read from a date vector as long as the values.
 */
public class TimeByMatrixExtractor extends TimeExtractor {
	public TimeByMatrixExtractor(IRProject project) {
		super(project);
	}

	public Timestamp[] getTimeValues(ITimeData d) throws ChartException {
		TimeDataByMatrix data = (TimeDataByMatrix) d;
		Timestamp[] times = readTimes(data.getTimesNamePackage());
		// The values vector is read again only for its length, and a mismatch throws
		// ChartException. An empty date has already thrown in readTimes, so each value gets
		// exactly one time.
		sameLength(data.getTimesNamePackage(), times.length, data.getValuesNamePackage(), getYValues(d).length);
		return times;
	}
}
