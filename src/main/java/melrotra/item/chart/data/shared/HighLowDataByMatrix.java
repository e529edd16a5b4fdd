/*
 * Describes a high/low series whose times come from a named date vector. HighLowByMatrixExtractor
 * reads that vector and checks its length against the high vector.
 */
package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;

/**
 * A high/low series whose times are read from a date vector.
 */
public class HighLowDataByMatrix extends HighLowDataAbstract {
	private static final long serialVersionUID = 1L;
	private NameAndPackage times;

	public HighLowDataByMatrix(String name, NameAndPackage times, NameAndPackage high, NameAndPackage low,
			NameAndPackage open, NameAndPackage close, NameAndPackage volume) {
		super(name, high, low, open, close, volume);
		this.times = times;
	}

	public NameAndPackage getTimesNamePackage() {
		return times;
	}

	@Override
	public NameAndPackage[] getMatrices() {
		return names(times, getHighNamePackage(), getLowNamePackage(), getOpenNamePackage(),
				getCloseNamePackage(), getVolumeNamePackage());
	}
}
