/*
 * Builds the column labels of a category chart from a prefix alone, without reading any matrix of
 * the project.
 */
package melrotra.item.chart.data.extract;

import melrotra.item.chart.data.shared.CategoryDataByPrefix;
import melrotra.item.chart.data.shared.ICategoryData;
import melrotra.remote.ri.IRProject;

/**
 * Column labels made of the prefix and the column number, counted from 1.
 */
public class CategoryExtractorByPrefix extends CategoryExtractor {
	public CategoryExtractorByPrefix(IRProject project) {
		super(project);
	}

	public String[] getTexts(ICategoryData d, int count) {
		// The cast expects a CategoryDataByPrefix; any other descriptor throws ClassCastException.
		// Example: prefix "Q" and count 3 give Q1, Q2, Q3, and count 0 gives an empty array.
		String prefix = ((CategoryDataByPrefix) d).getPrefix();
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = prefix + (i + 1);
		}
		return result;
	}
}
