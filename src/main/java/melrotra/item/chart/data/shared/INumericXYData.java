package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * One series of an XY chart: its name and the numeric vector of its y values.
 */
public interface INumericXYData extends IChartData {
	public String getName();

	public NameAndPackage getYNamePackage();
}
