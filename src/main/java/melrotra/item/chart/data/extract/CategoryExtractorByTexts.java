package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.CategoryDataByTexts;
import melrotra.item.chart.data.shared.ICategoryData;
import melrotra.remote.ri.IRProject;

/**
 * Column labels read from a text vector, cut or padded to the column count.
 */
public class CategoryExtractorByTexts extends CategoryExtractor {
	public CategoryExtractorByTexts(IRProject project) {
		super(project);
	}

	public String[] getTexts(ICategoryData d, int count) throws ChartException {
		return labels(readTexts(((CategoryDataByTexts) d).getTextsNamePackage()), count);
	}
}
