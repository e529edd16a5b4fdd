/*
 * Carries the settings of a pie chart as a serializable value that is set once in the constructor
 * and only read afterwards. It holds whether the pie is drawn in 3D, its title, where and in which
 * direction the sections begin, and the colours of the sections.
 */
package melrotra.item.chart.specific;

import java.io.Serializable;

import melrotra.item.chart.data.SeriesColors;

/**
 * Settings of a pie chart.
 */
public class PieChartParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean as3D;
	private String title;
	/**
	 * Together with clockwise, this fixes where the first section starts and which way the rest
	 * follow.
	 */
	private double startAngle;
	private boolean clockwise;
	private SeriesColors sectionsColors;

	/**
	 * @param startAngle	in degrees
	 */
	public PieChartParams(boolean as3D, String title, double startAngle, boolean clockwise,
			SeriesColors sectionsColors) {
		this.as3D = as3D;
		this.title = title;
		this.startAngle = startAngle;
		this.clockwise = clockwise;
		this.sectionsColors = sectionsColors;
	}

	public boolean isAs3D() {
		return as3D;
	}

	public String getTitle() {
		return title;
	}

	public double getStartAngle() {
		return startAngle;
	}

	public boolean isClockwise() {
		return clockwise;
	}

	public SeriesColors getSectionsColors() {
		return sectionsColors;
	}
}
