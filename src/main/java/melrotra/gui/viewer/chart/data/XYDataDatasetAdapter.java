/*
 * Adapts remote numeric XY chart items to JFreeChart's XYDataset, one series per item, with x and
 * y arrays read by an extractor picked from the kind of data. The constructor registers a callback
 * on every item and then builds all series, keyed by name in mapNameToIndex. Change events are
 * replayed on the Swing event thread and refill only the series whose name matches. Readers and
 * rebuilds share arrCopy under this object's lock; cleanup drops the callback and the dataset
 * listeners.
 */
package melrotra.gui.viewer.chart.data;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import melrotra.gui.IMessageView;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.extract.NumericXYByMatrixExtractor;
import melrotra.item.chart.data.extract.NumericXYByStepExtractor;
import melrotra.item.chart.data.extract.NumericXYExtractor;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.chart.data.shared.INumericXYData;
import melrotra.item.chart.data.shared.NumericXYDataByMatrix;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.item.IRNumericXYItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;

public class XYDataDatasetAdapter implements XYDataset, IAxisDataSetAdapter
{
	/**
	 * Series copies in the order of arrXYItem, refilled in place on each change.
	 */
	private XYDataCopy[] arrCopy;
	/**
	 * Series name to arrCopy slot; with a repeated name the last index wins.
	 */
	private Map<String, Integer> mapNameToIndex = new HashMap<String, Integer>();
	
	private IRNumericXYItem[] arrXYItem;	
	private IRProject project;
	private DatasetGroup group;
	private AxisData axisData;
	private ChartDataListenerCallback xyListener;
	private IMessageView messageView;
		
	public XYDataDatasetAdapter(IRNumericXYItem[] xyItem, IRProject project, AxisData axisData, IMessageView messageView) throws ChartException {
		
		// A shallow clone, so changes to the caller's array do not affect which items are followed
		// and later unsubscribed.
		arrXYItem = xyItem.clone();
		this.project = project;
		this.axisData = axisData;
		this.messageView = messageView;
		
		// Subscribing comes first; a failed build is followed by cleanup so the callback does not
		// stay registered after the constructor fails.
		subscribe();
		
		group = new DatasetGroup();
		
		try {
			rebuildContent();
		}
		catch(ChartException e) {
			// Nothing else could unsubscribe this adapter once the constructor throws.
			cleanup();
			throw e;
		}
	}
		
	private void subscribe() throws ChartException {
		
		try	{
			xyListener = new ChartDataListenerCallback(new XYListener());
			RemoteItemHelp.exportObjectIfReallyRemote(xyListener, project);
			
			for(IRNumericXYItem item : arrXYItem)
				item.addListener(xyListener);
		}
		catch(RemoteException e) {
			throw new ChartException("Subscribing to the xy chart items got", e);
		}
	}
	
	/**
	 * Recreates arrCopy with one slot per item and fills each slot from a fresh remote buildData
	 * call.
	 */
	private synchronized void rebuildContent() throws ChartException {

		try	{
			arrCopy = new XYDataCopy[arrXYItem.length];
			
			for(int i=0;i<arrCopy.length;i++) {
				
				INumericXYData xyData = arrXYItem[i].buildData();
				
				XYDataCopy item = new XYDataCopy(xyData.getName());

				arrCopy[i] = item;
				// Mapped before buildInternal, which locates slots only through this map.
				mapNameToIndex.put(xyData.getName(), i);				
				
				buildInternal(xyData);
			}
		}
		catch(RemoteException e) {
			throw new ChartException("Copying the chart items to data to rebuild the XY data adapter got", e);
		}
	}
	
	private synchronized void buildInternal(INumericXYData xyData) throws ChartException
	{
		Integer index = mapNameToIndex.get(xyData.getName());
		
		if (index == null)
			throw new ChartException("No data found with name " + xyData.getName());
	
		NumericXYExtractor extractor;
		
		// Matrix-backed data uses the matrix extractor; any other INumericXYData uses the step
		// extractor.
		if(xyData instanceof NumericXYDataByMatrix)
			extractor = new NumericXYByMatrixExtractor(project);
		else
			extractor = new NumericXYByStepExtractor(project);
		
		XYDataCopy item = arrCopy[index];
		
		double[] xValues = extractor.getXValues(xyData);
		// Both arrays are replaced inside the lock, so synchronized readers see either the old
		// pair or the new one.
		item.setArrX(xValues);
	
		double[] yValues = extractor.getYValues(xyData); 
		item.setArrY(yValues);			
	}
	
	public DomainOrder getDomainOrder() {
		
		return DomainOrder.NONE;
	}

	public synchronized int getItemCount(int series) {
		
		// The point count follows the x array.
		return arrCopy[series].getArrX().length; 
	}

	public synchronized Number getX(int series, int item) {
		
		return getXValue(series, item);
	}

	public synchronized double getXValue(int series, int item) {
		
		return arrCopy[series].getArrX()[item];
	}

	public synchronized Number getY(int series, int item) {
		
		// getYValue indexes the y array directly, so item must also be below the y array's length.
		return getYValue(series, item);
	}

	public synchronized double getYValue(int series, int item) {
		
		return arrCopy[series].getArrY()[item];
	}

	public synchronized int getSeriesCount() {
		
		return arrCopy.length;
	}

	public synchronized String getSeriesName(int series) {
		
		return arrCopy[series].getName();
	}
	
	/**
	 * Registers an object for notification of changes to the dataset.
	 * 
	 * @param listener listener to add.
	 */
	public void addChangeListener(DatasetChangeListener listener) {
		
		// Failures are shown in the message view because this interface method cannot throw
		// ChartException.
		try
		{
			// The listener is recorded once per item together with this adapter.
			for(IRNumericXYItem item : arrXYItem)
				DataAdapterListenerHandler.addChangeListener(item, this, listener);
		}
		catch(ChartException e) {
			messageView.addMessage("XY Dataset Adapter", "Adding a listener to the XY chart adapters got", e);
		}
	}

	/**
	 * Deregisters an object for notification of changes to the dataset.
	 * 
	 * @param listener listener to remove.
	 */
	public void removeChangeListener(DatasetChangeListener listener) {

		try
		{
			for(IRNumericXYItem item : arrXYItem)
				DataAdapterListenerHandler.removeByListener(item, listener);			
		}
		catch(ChartException e) {
			messageView.addMessage("XY Dataset Adapter", "Removing a listener from the XY chart adapters got", e);
		}
	}

	public DatasetGroup getGroup() {
		return group;
	}

	public void setGroup(DatasetGroup group) {
		this.group = group;
	}

	public synchronized Comparable<String> getSeriesKey(int series) {
		
		return arrCopy[series].getName();
	}

	public int indexOf(@SuppressWarnings("rawtypes") Comparable comparable) {
		
		// An unknown key gives -1, as the dataset contract asks.
		Integer index = mapNameToIndex.get(comparable);
		if (index == null)
			return -1;
		return index;
	}

	public void cleanup() {
		
		try {
			// Errors are reported, not thrown, so cleanup can run from the constructor's catch
			// block without hiding the original exception.
			unsuscribe();
		}
		catch(ChartException e) {
			messageView.addMessage("XY Dataset Adapter", "Unsubscribing from the xy chart got", e);
		}		
	}
	
	private synchronized void unsuscribe() throws ChartException {
	
		try
		{
			// Each item loses the remote callback and every dataset listener recorded for this
			// adapter; a RemoteException ends the loop.
			for(IRNumericXYItem item : arrXYItem) {
				item.removeListener(xyListener);
				DataAdapterListenerHandler.removeByDataSet(item, this);
			}
		}
		catch(RemoteException e) {
			throw new ChartException("Unsubscribing from the xy chart items got", e);
		}
	}
		
	private final class XYListener implements IChartDataListener {
		
		public void dataHasChanged(final ChartDataEvent event) {

			// The refresh is queued onto the Swing event thread, where buildInternal takes the
			// lock.
			SwingUtilities.invokeLater(
					new Runnable() { public void run()
					{
						IChartData data = event.getData();
						
						try {	
							// Refreshes only the series named in the event's data; an unknown name
							// is reported through the message view.
							buildInternal((INumericXYData)data);
						}
						catch(ChartException e) {
							messageView.addMessage("XY Dataset Adapter", "Receiving a change in the chart data" + data + " got", e);
						}				
					}});
		}		
	}

	public AxisData getAxisData() {
		return axisData;
	}
}
