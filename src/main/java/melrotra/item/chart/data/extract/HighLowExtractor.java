package melrotra.item.chart.data.extract;

import java.sql.Timestamp;
import java.util.Arrays;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.remote.ri.IRProject;

/**
 * Reads one high/low series. High, low, open, close and volume have the same length, the item
 * count; a series without volume gets NaN volumes.
 */
public abstract class HighLowExtractor extends Extractor {
	protected HighLowExtractor(IRProject project) {
		super(project);
	}

	/** @return one non-null time per item */
	public abstract Timestamp[] getTimeValues(HighLowDataAbstract d) throws ChartException;

	/** @return the high values; their number is the item count */
	public double[] getHighValues(HighLowDataAbstract d) throws ChartException {
		return readNumbers(d.getHighNamePackage());
	}

	public double[] getLowValues(HighLowDataAbstract d) throws ChartException {
		return readLikeHigh(d, d.getLowNamePackage());
	}

	public double[] getOpenValues(HighLowDataAbstract d) throws ChartException {
		return readLikeHigh(d, d.getOpenNamePackage());
	}

	public double[] getCloseValues(HighLowDataAbstract d) throws ChartException {
		return readLikeHigh(d, d.getCloseNamePackage());
	}

	public double[] getVolumeValues(HighLowDataAbstract d) throws ChartException {
		if (d.getVolumeNamePackage() == null) {
			double[] none = new double[getHighValues(d).length];
			Arrays.fill(none, Double.NaN);
			return none;
		}
		return readLikeHigh(d, d.getVolumeNamePackage());
	}

	private double[] readLikeHigh(HighLowDataAbstract d, NameAndPackage name) throws ChartException {
		double[] values = readNumbers(name);
		sameLength(name, values.length, d.getHighNamePackage(), getHighValues(d).length);
		return values;
	}
}
