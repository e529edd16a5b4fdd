package melrotra.item.chart.data.shared;

import java.io.Serializable;

/**
 * The start and the bin width of one axis of a 3D chart.
 */
public class Interval implements Serializable {
	private static final long serialVersionUID = 1L;
	private double from;
	private double step;

	public Interval(double from, double step) {
		this.from = from;
		this.step = step;
	}

	public double getFrom() {
		return from;
	}

	public double getStep() {
		return step;
	}
}
