package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * Column labels read from a text vector of the project.
 */
public class CategoryDataByTexts extends ChartDataBase implements ICategoryData {
	private static final long serialVersionUID = 1L;
	private NameAndPackage texts;

	public CategoryDataByTexts(NameAndPackage texts) {
		this.texts = texts;
	}

	public NameAndPackage getTextsNamePackage() {
		return texts;
	}

	public NameAndPackage[] getMatrices() {
		return names(texts);
	}
}
