/*
 * Supplies the x values of an XY series from a numeric vector of the project.
 */
package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.INumericXYData;
import melrotra.item.chart.data.shared.NumericXYDataByMatrix;
import melrotra.remote.ri.IRProject;

/**
 * X values read from a numeric vector as long as the y vector.
 */
public class NumericXYByMatrixExtractor extends NumericXYExtractor {
	public NumericXYByMatrixExtractor(IRProject project) {
		super(project);
	}

	public double[] getXValues(INumericXYData d) throws ChartException {
		NumericXYDataByMatrix data = (NumericXYDataByMatrix) d;
		double[] x = readNumbers(data.getXNamePackage());
		// The y vector is read again only for its length. Differing lengths throw ChartException,
		// so each x matches exactly one y; empty x cells come back as NaN.
		sameLength(data.getXNamePackage(), x.length, data.getYNamePackage(), getYValues(d).length);
		return x;
	}
}
