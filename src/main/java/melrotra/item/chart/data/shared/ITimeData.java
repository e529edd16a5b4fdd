package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * One series of a time chart: its name and the numeric vector of its values.
 */
public interface ITimeData extends IChartData {
	public String getName();

	public NameAndPackage getValuesNamePackage();
}
