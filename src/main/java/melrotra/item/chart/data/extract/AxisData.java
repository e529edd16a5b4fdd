package melrotra.item.chart.data.extract;

import java.io.Serializable;

import melrotra.item.type.AxisChartItemType;

/**
 * How a series is drawn: its renderer kind and whether it gets its own domain or range axis.
 * Series with equal axis data share one dataset.
 */
public class AxisData implements Serializable, Comparable<AxisData> {
	private static final long serialVersionUID = 1L;
	private AxisChartItemType type;
	private boolean ownXAxis;
	private boolean ownYAxis;

	public AxisData(AxisChartItemType type, boolean ownXAxis, boolean ownYAxis) {
		this.type = type;
		this.ownXAxis = ownXAxis;
		this.ownYAxis = ownYAxis;
	}

	public AxisChartItemType getType() {
		return type;
	}

	public boolean hasOwnXAxis() {
		return ownXAxis;
	}

	public boolean hasOwnYAxis() {
		return ownYAxis;
	}

	private int key() {
		return type.ordinal() * 4 + (ownXAxis ? 2 : 0) + (ownYAxis ? 1 : 0);
	}

	public int compareTo(AxisData o) {
		return Integer.compare(key(), o.key());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AxisData && ((AxisData) o).key() == key();
	}

	@Override
	public int hashCode() {
		return key();
	}

	@Override
	public String toString() {
		return type + (ownXAxis ? " own x axis" : "") + (ownYAxis ? " own y axis" : "");
	}
}
