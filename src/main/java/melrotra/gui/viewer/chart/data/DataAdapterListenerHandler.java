package melrotra.gui.viewer.chart.data;

import java.rmi.RemoteException;

import melrotra.item.chart.ChartException;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.chart.IRChartDataListener;
import melrotra.remote.ri.chart.item.IRChartItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.data.general.DatasetChangeListener;

/**
 * Handles the addition and removal of listeners to the chart item for an adaptee of the jFreeChart API.
 */
public class DataAdapterListenerHandler {
	/**
	 * An internal listener is added to the chart items.
	 * Represents the adaptee listener.
	 * 
	 * The internal listener calls the void datasetChanged(DatasetChangeEvent event) method of the adaptee.
	 * 
	 * @param item
	 * @param dataset the chart data set adapter
	 * @param listener the adaptee listener
	 * @throws ChartException
	 */
	public static void addChangeListener(IRChartItem item, final IDatasetAdapter dataset, 	final DatasetChangeListener listener) throws ChartException {
		try {
			// The adapter keeps the listener and dataset so the remove methods can match on them.
			final DataChangeListenerAdapter adapter = new DataChangeListenerAdapter(listener, dataset);
			final ChartDataListenerCallback callback = new ChartDataListenerCallback(adapter);
			// The callback is exported before it is registered, so that a remote item can call
			// back into this process.
			RemoteItemHelp.exportObjectIfReallyRemote(callback, item);
			item.addListener(callback);
		} catch (RemoteException e) {
			// RemoteException is wrapped so callers deal only with ChartException.
			throw new ChartException("Adding a change listener to the chart item got ",	e);
		}
	}
	
	
	public static void removeByListener(IRChartItem item, DatasetChangeListener listener) throws ChartException{
		try {
			for(IRChartDataListener changeListener : item.getListeners()){
				if(changeListener instanceof ChartDataListenerCallback && ((ChartDataListenerCallback)changeListener).getListener() instanceof DataChangeListenerAdapter){
					// Matches by identity, not equals; at most one matching listener is removed
					// per item per call.
					if(((DataChangeListenerAdapter)((ChartDataListenerCallback)changeListener).getListener()).getListener() == listener){
						item.removeListener(changeListener);
						return;
					}
				}
			}
		} catch (RemoteException e) {
			throw new ChartException("Removing the internal chart listener from the chart got ",	e);
		}
	}
	
	public static void removeByDataSet(IRChartItem item, IDatasetAdapter adapter) throws ChartException {
		try {
			for(IRChartDataListener changeListener : item.getListeners()){
				if(changeListener instanceof ChartDataListenerCallback && ((ChartDataListenerCallback)changeListener).getListener() instanceof DataChangeListenerAdapter){
					// Identity match on the dataset; the loop stops at the first match, so one
					// listener per item is removed per call.
					if(((DataChangeListenerAdapter)((ChartDataListenerCallback)changeListener).getListener()).getDataSet() == adapter){
						item.removeListener(changeListener);
						return;
					}
				}
			}
		} catch (RemoteException e) {
			throw new ChartException("Removing the listeners from the chart's items got", e);
		}
	}
	
}
