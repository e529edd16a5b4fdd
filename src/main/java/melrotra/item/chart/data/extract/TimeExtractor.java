package melrotra.item.chart.data.extract;

import java.sql.Timestamp;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.ITimeData;
import melrotra.remote.ri.IRProject;

/**
 * Reads one series of a time chart: one time per value.
 */
public abstract class TimeExtractor extends Extractor {
	protected TimeExtractor(IRProject project) {
		super(project);
	}

	/** @return one non-null time per value */
	public abstract Timestamp[] getTimeValues(ITimeData d) throws ChartException;

	public double[] getYValues(ITimeData d) throws ChartException {
		return readNumbers(d.getValuesNamePackage());
	}
}
