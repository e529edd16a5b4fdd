package melrotra.item.chart.data.extract;

import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.PieData;
import melrotra.remote.ri.IRProject;

/**
 * Reads the slices of a pie: one value and one distinct label per slice.
 */
public class PieExtractor extends Extractor {
	public PieExtractor(IRProject project) {
		super(project);
	}

	public double[] getValues(PieData d) throws ChartException {
		return readNumbers(d.getValuesNamePackage());
	}

	/** @return one label per value: the texts, cut or padded */
	public String[] getTexts(PieData d) throws ChartException {
		return labels(readTexts(d.getTextsNamePackage()), getValues(d).length);
	}
}
