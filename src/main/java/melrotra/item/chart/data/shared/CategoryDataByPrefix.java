package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * Column labels made of a prefix and the column number, counted from 1.
 */
public class CategoryDataByPrefix extends ChartDataBase implements ICategoryData {
	private static final long serialVersionUID = 1L;
	private String prefix;

	public CategoryDataByPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}

	public NameAndPackage[] getMatrices() {
		return names();
	}
}
