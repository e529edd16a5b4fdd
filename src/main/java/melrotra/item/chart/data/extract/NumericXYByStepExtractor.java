/*
 * Computes evenly spaced x values for an XY series, reading only the y vector.
 */
package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.INumericXYData;
import melrotra.item.chart.data.shared.NumericXYDataByStep;
import melrotra.remote.ri.IRProject;

/**
 * X values from + i * step, one per y value.
 */
public class NumericXYByStepExtractor extends NumericXYExtractor {
	public NumericXYByStepExtractor(IRProject project) {
		super(project);
	}

	public double[] getXValues(INumericXYData d) throws ChartException {
		NumericXYDataByStep data = (NumericXYDataByStep) d;
		double[] x = new double[getYValues(d).length];
		for (int i = 0; i < x.length; i++) {
			// Each x is computed from i directly, so rounding does not build up. Example: from
			// 1.0, step 0.5 and 3 y values give 1.0, 1.5 and 2.0.
			x[i] = data.getFrom() + i * data.getStep();
		}
		return x;
	}
}
