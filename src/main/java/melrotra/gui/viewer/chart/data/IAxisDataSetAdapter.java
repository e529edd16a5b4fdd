package melrotra.gui.viewer.chart.data;

import melrotra.item.chart.data.IHasAxis;

/**
 * Abstract definition of an adapter for a data set of a chart.
 * This adapter relies on the item of the inhering item.
 */
public interface IAxisDataSetAdapter extends IHasAxis, IDatasetAdapter {
	
}
