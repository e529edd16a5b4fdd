/*
 * Describes one named series of a category chart by reference: the name and package of its values
 * vector, plus the axis data that tells how it is drawn. All three are checked once at
 * construction and have no setters, so later readers can rely on them being present.
 */
package melrotra.item.chart.data.shared;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.IHasAxis;
import melrotra.item.chart.data.extract.AxisData;

/**
 * One series of a category chart: its name, the numeric vector of its values and how it is drawn.
 */
public class SimpleData extends ChartDataBase implements IHasAxis {
	private static final long serialVersionUID = 1L;
	private String seriesName;
	private NameAndPackage values;
	private AxisData axisData;

	public SimpleData(String seriesName, NameAndPackage values, AxisData axisData) throws ChartException {
		// Fails with a ChartException for a null or empty series name, or for null values or axis
		// data. The message shows all three as received, so a name of "" fails the length test and
		// appears as an empty gap in the text.
		if (seriesName == null || seriesName.length() == 0 || values == null || axisData == null) {
			throw new ChartException("A series needs a name, values and axis data, not " + seriesName + ", "
					+ values + ", " + axisData);
		}
		this.seriesName = seriesName;
		this.values = values;
		this.axisData = axisData;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public NameAndPackage getValuesNamePackage() {
		return values;
	}

	public AxisData getAxisData() {
		return axisData;
	}

	/**
	 * Only the values vector is listed; the axis data is not a matrix reference.
	 */
	public NameAndPackage[] getMatrices() {
		return names(values);
	}

	@Override
	public String toString() {
		return seriesName + " " + super.toString();
	}
}
