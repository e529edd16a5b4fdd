package melrotra.item.events.chart;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.shared.IChartData;

/**
 * A change of the data of a chart or chart item: its name and its new data.
 */
public class ChartDataEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage namePackage;

	private final IChartData data;

	public ChartDataEvent(NameAndPackage namePackage, IChartData data) {
		this.namePackage = namePackage;
		this.data = data;
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public IChartData getData() {
		return data;
	}
}
