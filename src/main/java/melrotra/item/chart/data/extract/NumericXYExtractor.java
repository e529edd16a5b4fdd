package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.INumericXYData;
import melrotra.remote.ri.IRProject;

/**
 * Reads one series of an XY chart: one x per y.
 */
public abstract class NumericXYExtractor extends Extractor {
	protected NumericXYExtractor(IRProject project) {
		super(project);
	}

	/** @return as many x values as y values */
	public abstract double[] getXValues(INumericXYData d) throws ChartException;

	public double[] getYValues(INumericXYData d) throws ChartException {
		return readNumbers(d.getYNamePackage());
	}
}
