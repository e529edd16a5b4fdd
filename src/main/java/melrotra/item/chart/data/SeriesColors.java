package melrotra.item.chart.data;

import java.awt.Color;
import java.io.Serializable;

/**
 * An editable palette of series colours. Any index gets a colour: the palette repeats.
 */
public class SeriesColors implements Serializable {
	private static final long serialVersionUID = 1L;
	private Color[] colors;

	/** A palette of ten distinct default colours. */
	public SeriesColors() {
		this(new Color[] { Color.red, Color.blue, Color.green.darker(), Color.orange, Color.magenta,
				Color.cyan.darker(), Color.pink, Color.gray, Color.yellow.darker(), Color.black });
	}

	public SeriesColors(Color[] colors) {
		this.colors = colors.clone();
	}

	public Color getColor(int index) {
		return colors[index % colors.length];
	}

	public void setColor(int index, Color c) {
		colors[index] = c;
	}

	/** @return the number of stored colours */
	public int getMaxCount() {
		return colors.length;
	}

	/** @return an independent copy */
	public SeriesColors copy() {
		return new SeriesColors(colors);
	}
}
