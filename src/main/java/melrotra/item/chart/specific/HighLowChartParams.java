/*
 * Holds the settings of a high/low chart as a serializable value that is set once in the
 * constructor and only read afterwards. It records which axis the subplots share, plus the volume,
 * up and down colours.
 */
package melrotra.item.chart.specific;

import java.awt.Color;
import java.io.Serializable;

import melrotra.item.type.AxisShared;

/**
 * Settings of a high/low chart: the axis its subplots share and the candlestick colours.
 */
public class HighLowChartParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private AxisShared axisShared;
	private Color volumeColor;
	private Color upColor;
	private Color downColor;

	/**
	 * Takes the values as given; nothing here checks them for null.
	 */
	public HighLowChartParams(AxisShared axisShared, Color volumeColor, Color upColor, Color downColor) {
		this.axisShared = axisShared;
		this.volumeColor = volumeColor;
		this.upColor = upColor;
		this.downColor = downColor;
	}

	public AxisShared getAxisShared() {
		return axisShared;
	}

	public Color getVolumeColor() {
		return volumeColor;
	}

	public Color getUpColor() {
		return upColor;
	}

	public Color getDownColor() {
		return downColor;
	}
}
