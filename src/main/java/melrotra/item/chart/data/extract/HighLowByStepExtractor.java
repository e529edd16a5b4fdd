/*
 * Computes the times of a high/low series from a start and a fixed step, reading only the high
 * vector.
 */
package melrotra.item.chart.data.extract;

import java.sql.Timestamp;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.item.chart.data.shared.HighLowDataByStep;
import melrotra.remote.ri.IRProject;

/**
 * Times start + i * step milliseconds, one per high value.
 */
public class HighLowByStepExtractor extends HighLowExtractor {
	public HighLowByStepExtractor(IRProject project) {
		super(project);
	}

	public Timestamp[] getTimeValues(HighLowDataAbstract d) throws ChartException {
		HighLowDataByStep data = (HighLowDataByStep) d;
		// The number of high values sets how many times are made; for example a step of 60000 and
		// 3 highs give start, start plus one minute and start plus two minutes.
		return times(data.getStart(), data.getStepMillis(), getHighValues(d).length);
	}
}
