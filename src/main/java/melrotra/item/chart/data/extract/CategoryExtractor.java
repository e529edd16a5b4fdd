package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.ICategoryData;
import melrotra.item.chart.data.shared.SimpleData;
import melrotra.remote.ri.IRProject;

/**
 * Reads the series values and the column labels of a category chart.
 */
public abstract class CategoryExtractor extends Extractor {
	protected CategoryExtractor(IRProject project) {
		super(project);
	}

	/** @return all values of the series' numeric vector, in order */
	public double[] getValues(SimpleData d) throws ChartException {
		return readNumbers(d.getValuesNamePackage());
	}

	/** @return exactly count distinct, non-null column labels */
	public abstract String[] getTexts(ICategoryData d, int count) throws ChartException;
}
