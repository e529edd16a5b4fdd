package melrotra.item.chart;

import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.remote.ri.chart.item.IRChart3DItem;

/**
 * The z matrix of a 3D chart.
 */
public class Chart3DItem extends ChartItem<Chart3DData> implements IRChart3DItem {
	private static final long serialVersionUID = 1L;

	public Chart3DItem(Chart3DData data) {
		super(data);
	}
}
