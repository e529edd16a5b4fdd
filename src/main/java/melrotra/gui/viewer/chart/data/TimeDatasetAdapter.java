/*
 * Adapts a set of remote time chart items to JFreeChart's XYDataset, so each item becomes one
 * series whose x values are timestamps in milliseconds and whose y values come from an extractor
 * chosen by the kind of data. The constructor registers a remote callback on every item, then
 * copies each item's data into an XYDataCopy whose slot is found by series name in mapNameToIndex.
 * Later change events are moved onto the Swing event thread and refill only the copy with the
 * matching name. The read methods and the rebuilds share arrCopy under this object's lock, and
 * cleanup drops the callback and the dataset listeners again.
 */
package melrotra.gui.viewer.chart.data;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import melrotra.gui.IMessageView;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.extract.TimeByMatrixExtractor;
import melrotra.item.chart.data.extract.TimeByStepExtractor;
import melrotra.item.chart.data.extract.TimeExtractor;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.chart.data.shared.ITimeData;
import melrotra.item.chart.data.shared.TimeDataByMatrix;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.item.IRTimeItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;

public class TimeDatasetAdapter implements XYDataset, IAxisDataSetAdapter
{
	private final static Logger log = Logger.getLogger("TimeDatasetAdapter");
	
	/**
	 * One copy per series, in the same order as arrTimeItem; buildContent replaces the array as a
	 * whole, and buildInternal refills its entries in place.
	 */
	private XYDataCopy[] arrCopy;
	/**
	 * Maps a series name to its slot in arrCopy; a name that appears twice keeps only its last
	 * index, so updates for it go to that later slot.
	 */
	private Map<String, Integer> mapNameToIndex = new HashMap<String, Integer>();
	
	private IRTimeItem[] arrTimeItem;	
	private DatasetGroup group;
	private IRProject project;
	private AxisData axisData;
	/**
	 * Remote callback wrapping TimeListener; the same object is removed again from every item in
	 * unsuscribe.
	 */
	private ChartDataListenerCallback timeListener;
	private IMessageView messageView;
			
	public TimeDatasetAdapter(IRTimeItem[] timeItem, IRProject project, AxisData axisData, IMessageView messageView) throws ChartException {
				
		// The array is cloned, a shallow copy, so later changes to the caller's array do not
		// change which items this adapter follows or unsubscribes.
		this.arrTimeItem = timeItem.clone();
		this.project = project;
		this.axisData = axisData;
		this.messageView = messageView;
		
		// The callback is registered before the first build; if the build then fails, cleanup
		// removes it before the exception is passed on.
		subscribe();
		
		group = new DatasetGroup();
				
		try {
			buildContent();
		}
		catch(ChartException e) {
			// Nothing else could unsubscribe this adapter once the constructor throws.
			cleanup();
			throw e;
		}
	}

	private void subscribe() throws ChartException {
		
		try	{
			
			timeListener = new ChartDataListenerCallback(new TimeListener());
			
			RemoteItemHelp.exportObjectIfReallyRemote(timeListener, project);
			
			for(IRTimeItem item : arrTimeItem)
				item.addListener(timeListener);
		}
		catch(RemoteException e) {
			throw new ChartException("Subscribing to the time chart items got ", e);
		}
	}
	
	private synchronized void buildContent() throws ChartException {

		try	{
			arrCopy = new XYDataCopy[arrTimeItem.length];
			
			for(int i=0;i<arrCopy.length;i++) {		
				
				// Each buildData is a remote call; a RemoteException stops the loop and is
				// rethrown as a ChartException.
				ITimeData timeData = arrTimeItem[i].buildData();

				XYDataCopy item = new XYDataCopy(timeData.getName());

				arrCopy[i] = item;
				// The name must be mapped before buildInternal runs, because it finds the slot
				// only through this map.
				mapNameToIndex.put(timeData.getName(), i);	
				
				buildInternal(timeData);
			}
		}
		catch(RemoteException e) {
			throw new ChartException("Building the content of the time chart got", e);
		}
	}
	
	private synchronized void buildInternal(ITimeData timeData) throws ChartException {
		
		// Data whose name was not seen in buildContent has no slot and is rejected with a
		// ChartException.
		Integer index = mapNameToIndex.get(timeData.getName());
		
		if (index == null)
			throw new ChartException("No data found with name " + timeData.getName());

		TimeExtractor extractor;
		
		// Matrix-backed data gets the matrix extractor; every other ITimeData is read step by
		// step.
		if(timeData instanceof TimeDataByMatrix)
			extractor = new TimeByMatrixExtractor(project);
		else
			extractor = new TimeByStepExtractor(project);
		
		XYDataCopy item = arrCopy[index];

		Timestamp[] timestampValues = extractor.getTimeValues(timeData);			
		double[] xValues = convertDateTimeToTimestamp(timestampValues);
		// The x and y arrays are replaced one after the other while holding the lock, so a
		// synchronized reader never sees only one of them changed.
		item.setArrX(xValues);
		
		double[] yValues = extractor.getYValues(timeData); 
		item.setArrY(yValues);			
	}
	
	/**
	 * Converts each Timestamp to its milliseconds since the epoch as a double, e.g. a timestamp
	 * one and a half seconds past the epoch becomes 1500.0; an empty array gives an empty result.
	 */
	public static double[] convertDateTimeToTimestamp(Timestamp[] timeValues) {
		
		double[] arrDouble = new double[timeValues.length];

		for (int i=0; i<timeValues.length;i++)
			arrDouble[i] = timeValues[i].getTime();
			
		return arrDouble;
	}
		
	public DomainOrder getDomainOrder() {
		
		// NONE tells JFreeChart the x values may come in any order.
		return DomainOrder.NONE;
	}

	public synchronized int getItemCount(int series) {
		
		// The series length is the number of x values; the y array may be shorter.
		return arrCopy[series].getArrX().length; 
	}

	public synchronized Number getX(int series, int item) {
		
		return getXValue(series, item);
	}

	public synchronized double getXValue(int series, int item) {
		
		return arrCopy[series].getArrX()[item];
	}

	public synchronized Number getY(int series, int item) {
		
		double[] yValues = arrCopy[series].getArrY();

		// A y array shorter than the x array gives null for the missing points: with 5 x values
		// and 3 y values, items 3 and 4 return null.
		if (item < yValues.length)
			return yValues[item];
		
		return null;
	}

	public synchronized double getYValue(int series, int item) {
		
		double[] yValues = arrCopy[series].getArrY();
		
		if (item < yValues.length)
			return yValues[item];
		
		// Same bounds rule as getY, but the primitive return type gives 0 for a missing point.
		return 0;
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
		
		// The checked ChartException cannot leave this interface method, so a failure is shown in
		// the message view instead.
		try
		{
			// The chart listener is recorded once per item, together with this adapter, in
			// DataAdapterListenerHandler.
			for(IRTimeItem item : arrTimeItem)
				DataAdapterListenerHandler.addChangeListener(item, this, listener);
		}
		catch(ChartException e) {
			messageView.addMessage("Time Dataset Adapter", "Adding a listener to the time chart adapters got", e);
		}
	}

	/**
	 * Deregisters an object for notification of changes to the dataset.
	 * 
	 * @param listener  listener to remove.
	 */
	public void removeChangeListener(DatasetChangeListener listener) {

		try
		{
			for(IRTimeItem item : arrTimeItem)
				DataAdapterListenerHandler.removeByListener(item, listener);			
		}
		catch(ChartException e) {
			messageView.addMessage("Time Dataset Adapter", "Removing a listener from the time chart adapters got", e);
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
			// Errors are reported rather than thrown, so the constructor's catch block can call
			// this and still rethrow its own exception.
			unsuscribe();
		}
		catch(ChartException e) {
			messageView.addMessage("Time Dataset Adapter", "Unsubscribing from the time chart got", e);
		}		
	}

	private synchronized void unsuscribe() throws ChartException {
	
		try
		{
			// Each item loses both the remote callback and the dataset listeners recorded for this
			// adapter; a RemoteException on one item ends the loop.
			for(IRTimeItem item : arrTimeItem) {
				item.removeListener(timeListener);
				DataAdapterListenerHandler.removeByDataSet(item, this);
			}
		}
		catch(RemoteException e) {
			throw new ChartException("Unsuscribing from the time chart's items got", e);
		}
	}

	private final class TimeListener implements IChartDataListener {

		/**
		 * The refresh is queued on the Swing event thread, where buildInternal then takes the
		 * adapter's lock.
		 */
		public void dataHasChanged(final ChartDataEvent event) {
			
			SwingUtilities.invokeLater(
					new Runnable() { public void run()
					{
						log.fine("The chart content changed " + event.getNamePackage());
						
						IChartData data = event.getData();
						
						try {	
							// The event data is cast to ITimeData and refreshes the series with
							// the same name.
							buildInternal((ITimeData)data);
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
