package melrotra.gui.viewer.chart.data;

import melrotra.gui.util.ICleanable;

import org.jfree.data.general.Dataset;

/**
 * Interface for the data set adapter of a chart data set with his associated item.
 */
public interface IDatasetAdapter extends Dataset, ICleanable {

}
