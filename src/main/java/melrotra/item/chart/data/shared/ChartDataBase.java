package melrotra.item.chart.data.shared;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import melrotra.item.NameAndPackage;

/**
 * Base of the descriptors: lists the named matrices and prints them.
 */
public abstract class ChartDataBase implements IChartData {
	private static final long serialVersionUID = 1L;

	/** @return the names given, without nulls and duplicates */
	protected static NameAndPackage[] names(NameAndPackage... arr) {
		Set<NameAndPackage> set = new LinkedHashSet<NameAndPackage>(Arrays.asList(arr));
		set.remove(null);
		return set.toArray(new NameAndPackage[set.size()]);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + Arrays.toString(getMatrices());
	}
}
