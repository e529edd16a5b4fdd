/*
 * Bridges a chart item data event to a JFreeChart DatasetChangeListener.
 * DataAdapterListenerHandler wraps it in a ChartDataListenerCallback and later finds it again by
 * identity, through getListener or getDataSet, to remove it. Each event becomes a
 * DatasetChangeEvent with this adapter as source and the stored dataset, fired on the Swing event
 * thread.
 */
package melrotra.gui.viewer.chart.data;

import javax.swing.SwingUtilities;

import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;

import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;

public class DataChangeListenerAdapter implements IChartDataListener{
	private DatasetChangeListener listener;
	private IDatasetAdapter dataset;
	public DataChangeListenerAdapter(DatasetChangeListener listener, IDatasetAdapter dataset) {
		this.listener = listener;
		this.dataset = dataset;
	}
	public DatasetChangeListener getListener() {
		return listener;
	}
	public IDatasetAdapter getDataSet() {
		return dataset;
	}
	/*
	 * The notification is forwarded on the Swing event thread.
	 */
	public void dataHasChanged(final ChartDataEvent event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The incoming event's data is not passed on; the listener only learns that the
				// stored dataset changed and must read it again.
				listener.datasetChanged(new DatasetChangeEvent(DataChangeListenerAdapter.this, dataset));
			}
		});
	}
	
}
