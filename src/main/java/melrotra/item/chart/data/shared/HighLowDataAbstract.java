package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * One high/low series: its name and the numeric vectors of its high, low, open, close and
 * volume values (volume may be null). Subclasses say where the times come from.
 */
public abstract class HighLowDataAbstract extends ChartDataBase {
	private static final long serialVersionUID = 1L;
	private String name;
	private NameAndPackage high;
	private NameAndPackage low;
	private NameAndPackage open;
	private NameAndPackage close;
	private NameAndPackage volume;

	protected HighLowDataAbstract(String name, NameAndPackage high, NameAndPackage low, NameAndPackage open,
			NameAndPackage close, NameAndPackage volume) {
		this.name = name;
		this.high = high;
		this.low = low;
		this.open = open;
		this.close = close;
		this.volume = volume;
	}

	public String getName() {
		return name;
	}

	public NameAndPackage getHighNamePackage() {
		return high;
	}

	public NameAndPackage getLowNamePackage() {
		return low;
	}

	public NameAndPackage getOpenNamePackage() {
		return open;
	}

	public NameAndPackage getCloseNamePackage() {
		return close;
	}

	/** @return the volume vector, or null when the series has no volume */
	public NameAndPackage getVolumeNamePackage() {
		return volume;
	}

	public NameAndPackage[] getMatrices() {
		return names(high, low, open, close, volume);
	}

	@Override
	public String toString() {
		return name + " " + super.toString();
	}
}
