/*
 * Pairs a time descriptor, which ChartItem watches and sends to listeners, with axis data set only
 * at construction; setData can later replace the descriptor but not the axis data.
 */
package melrotra.item.chart;

import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.shared.ITimeData;
import melrotra.remote.ri.chart.item.IRTimeItem;

/**
 * One series of a time chart.
 */
public class TimeItem extends ChartItem<ITimeData> implements IRTimeItem {
	private static final long serialVersionUID = 1L;
	private AxisData axisData;

	public TimeItem(ITimeData data, AxisData axisData) {
		super(data);
		this.axisData = axisData;
	}

	public AxisData getAxisData() {
		return axisData;
	}
}
