package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * The slices of a pie: a numeric vector of values and a text vector of their labels.
 */
public class PieData extends ChartDataBase {
	private static final long serialVersionUID = 1L;
	private NameAndPackage values;
	private NameAndPackage texts;

	public PieData(NameAndPackage values, NameAndPackage texts) {
		this.values = values;
		this.texts = texts;
	}

	public NameAndPackage getValuesNamePackage() {
		return values;
	}

	public NameAndPackage getTextsNamePackage() {
		return texts;
	}

	public NameAndPackage[] getMatrices() {
		return names(values, texts);
	}
}
