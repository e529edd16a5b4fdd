/*
 * Supplies the times of a high/low series from a date vector of the project, one time per high
 * value.
 */
package melrotra.item.chart.data.extract;

import java.sql.Timestamp;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.item.chart.data.shared.HighLowDataByMatrix;
import melrotra.remote.ri.IRProject;

/**
 * Times read from a date vector as long as the high values.
 */
public class HighLowByMatrixExtractor extends HighLowExtractor {
	public HighLowByMatrixExtractor(IRProject project) {
		super(project);
	}

	public Timestamp[] getTimeValues(HighLowDataAbstract d) throws ChartException {
		HighLowDataByMatrix data = (HighLowDataByMatrix) d;
		Timestamp[] times = readTimes(data.getTimesNamePackage());
		// The high vector is read again only for its length. A times vector of 10 dates against 9
		// high values throws ChartException, so the items cannot fall out of line.
		sameLength(data.getTimesNamePackage(), times.length, d.getHighNamePackage(), getHighValues(d).length);
		return times;
	}
}
