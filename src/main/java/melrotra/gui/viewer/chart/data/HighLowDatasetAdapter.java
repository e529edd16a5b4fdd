/*
 * Serves the values of several remote high/low items to JFreeChart as an OHLC dataset, one series
 * per item, read from local HighLowDataCopy arrays. The constructor registers one shared internal
 * callback on every item, then fills each copy through buildContent and buildInternal. Later item
 * change events rebuild the matching copy on the Swing event thread, found by series name in
 * mapNameToIndex. JFreeChart listeners are attached per item through DataAdapterListenerHandler,
 * and cleanup detaches both the internal callback and those adapters.
 */
package melrotra.gui.viewer.chart.data;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import melrotra.gui.IMessageView;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.HighLowByMatrixExtractor;
import melrotra.item.chart.data.extract.HighLowByStepExtractor;
import melrotra.item.chart.data.extract.HighLowExtractor;
import melrotra.item.chart.data.shared.HighLowDataAbstract;
import melrotra.item.chart.data.shared.HighLowDataByMatrix;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.item.type.HighLowChartItemType;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.item.IRHighLowItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.OHLCDataset;

/**
 * Represents an adapter around the item objects of a high/low chart.
 * They cannot be used directly by the JFreeChart instance. An internal data copy is used.
 * 
 */
public class HighLowDatasetAdapter implements OHLCDataset, IDatasetAdapter {
	private static Logger log = Logger.getLogger("HighLowDatasetAdapter");
	/**
	 * A clone of the constructor's array; the subscribe, add, remove and unsubscribe loops all
	 * walk exactly these items.
	 */
	private IRHighLowItem[] arrHighLowItem;
	private DatasetGroup group;
	private IRProject project;
	private ChartDataListenerCallback highLowListener;
	/**
	 * Has one copy per item, at the same index as in arrHighLowItem; the series index that
	 * JFreeChart passes to the getters indexes this array.
	 */
	private HighLowDataCopy[] arrCopy;
	private HighLowChartItemType itemType;
	/**
	 * Maps a series name to its index in arrCopy. If two items share a name, the later index wins,
	 * so change events for that name update only that series.
	 */
	private Map<String, Integer> mapNameToIndex = new HashMap<String, Integer>();
	private IMessageView messageView;

	/**
	 * Refer to the items and to the project.
	 * The items param will be copied
	 * @param items
	 * @param project
	 * @param type 
	 * @throws ChartException 
	 */
	public HighLowDatasetAdapter(IRHighLowItem[] items, IRProject project,
			HighLowChartItemType type, IMessageView messageView) throws ChartException {
		arrHighLowItem = items.clone();
		this.project = project;
		this.itemType = type;
		this.messageView = messageView;
		// Subscribing comes before building, so a change made while the build runs still reaches
		// HighLowListener.
		subscribe();
		group = new DatasetGroup();
		try {
			buildContent();
		} catch (ChartException e) {
			// Nothing else could unsubscribe this adapter once the constructor throws.
			cleanup();
			throw e;
		}
	}

	private void subscribe() throws ChartException {
		try {
			highLowListener = new ChartDataListenerCallback(new HighLowListener());
			RemoteItemHelp.exportObjectIfReallyRemote(highLowListener, project);
			for (IRHighLowItem item : arrHighLowItem) {
				item.addListener(highLowListener);
			}
		} catch (RemoteException e) {
			throw new ChartException("Subscribing to the high/low chart's items got", e);
		}
	}

	private synchronized void buildContent() throws ChartException {
		try {
			arrCopy = new HighLowDataCopy[arrHighLowItem.length];
			for (int i = 0; i < arrCopy.length; i++) {
				// buildData is a remote call for each item; a RemoteException on any item aborts
				// the whole build and is wrapped as a ChartException.
				HighLowDataAbstract hlda = arrHighLowItem[i].buildData();
				HighLowDataCopy copy = new HighLowDataCopy(hlda.getName());
				arrCopy[i] = copy;
				// The name must be mapped before buildInternal runs, because buildInternal finds
				// the copy to fill only through this map.
				mapNameToIndex.put(hlda.getName(), i);
				buildInternal(hlda);
			}
		} catch (RemoteException e) {
			throw new ChartException("Bulding the content of the high/low chart's with its items got", e);
		}
	}

	
	/**
	 * Serves both the first build and later change events, synchronized with buildContent and
	 * unsuscribe. It throws when the data's name was not registered by buildContent.
	 */
	private synchronized void buildInternal(HighLowDataAbstract hlda) throws ChartException {
		Integer index = mapNameToIndex.get(hlda.getName());
		if (index == null) {
			throw new ChartException("No data found with name " + hlda.getName());
		}
		HighLowExtractor extractor;
		// Matrix-shaped data gets the matrix extractor; any other HighLowDataAbstract is read by
		// the step extractor.
		if(hlda instanceof HighLowDataByMatrix){
			extractor = new HighLowByMatrixExtractor(project);
		} else {
			extractor= new HighLowByStepExtractor(project);
		}
		HighLowDataCopy copy = arrCopy[index];
		// Time values are converted to doubles that become the x values of the series.
		double[] timestamps = TimeDatasetAdapter.convertDateTimeToTimestamp(extractor.getTimeValues(hlda));
		copy.setValues(extractor.getHighValues(hlda), extractor.getLowValues(hlda), 
				extractor.getOpenValues(hlda), extractor.getCloseValues(hlda),
				extractor.getVolumeValues(hlda), timestamps);
	}

	

	@Override
	public Number getClose(int series, int item) {
		return arrCopy[series].getClose()[item];
	}

	/**
	 * Converts a Number to a double, giving NaN for null.
	 */
	private double nanIfNull(Number number) {
		double d = Double.NaN;
		if (number != null) {
			d = number.doubleValue();
		}
		return d;
	}

	@Override
	public double getCloseValue(int series, int item) {
		return nanIfNull(getClose(series, item));
	}

	@Override
	public Number getHigh(int series, int item) {
		return arrCopy[series].getHigh()[item];
	}
	
	public HighLowChartItemType getItemType() {
		return itemType;
	}

	@Override
	public double getHighValue(int series, int item) {
		return nanIfNull(getHigh(series, item));
	}

	@Override
	public Number getLow(int series, int item) {
		return arrCopy[series].getLow()[item];
	}

	@Override
	public double getLowValue(int series, int item) {
		return nanIfNull(getLow(series, item));
	}

	@Override
	public Number getOpen(int series, int item) {
		return arrCopy[series].getOpen()[item];
	}

	@Override
	public double getOpenValue(int series, int item) {
		return nanIfNull(getOpen(series, item));
	}

	@Override
	public Number getVolume(int series, int item) {
		return arrCopy[series].getVolume()[item];
	}

	@Override
	public double getVolumeValue(int series, int item) {
		return nanIfNull(getVolume(series, item));
	}

	@Override
	public DomainOrder getDomainOrder() {
		// NONE makes no claim that the x timestamps are sorted.
		return DomainOrder.NONE;
	}

	@Override
	public int getItemCount(int series) {
		return arrCopy[series].getSize();
	}

	@Override
	public Number getX(int series, int item) {
		return arrCopy[series].getArrX()[item];
	}

	@Override
	public double getXValue(int series, int item) {
		return nanIfNull(getX(series, item));
	}

	/**
	 * The plain XY view of this dataset reports the high value as y.
	 */
	@Override
	public Number getY(int series, int item) {
		return getHigh(series, item);
	}

	@Override
	public double getYValue(int series, int item) {
		return getHighValue(series, item);
	}

	@Override
	public int getSeriesCount() {
		return arrCopy.length;
	}

	@Override
	public Comparable getSeriesKey(int series) {
		return arrCopy[series].getName();
	}

	@Override
	public int indexOf(Comparable comparable) {
		// An unknown key gives -1, as the dataset contract asks.
		Integer index = mapNameToIndex.get(comparable);
		if (index == null) {
			return -1;
		}
		return index;
	}

	/**
	 * Adds one adapter callback per item, so the listener hears of a change to any item. A
	 * ChartException ends the loop and is shown in the message view, so the items after the
	 * failing one do not get the listener.
	 */
	@Override
	public void addChangeListener(DatasetChangeListener listener) {
		try {
			for(IRHighLowItem item : arrHighLowItem) {
				DataAdapterListenerHandler.addChangeListener(item, this, listener);
			}
		} catch (ChartException e) {
			messageView.addMessage("High Low Dataset Adapter", "Adding a listener to the high low chart adapters got", e);
		}
		
	}

	@Override
	public DatasetGroup getGroup() {
		return group;
	}

	@Override
	public void removeChangeListener(DatasetChangeListener listener) {
		try {
			// Removes, for each item, the first adapter callback whose wrapped listener is this
			// exact instance.
			for(IRHighLowItem item : arrHighLowItem) {
				DataAdapterListenerHandler.removeByListener(item, listener);
			}
		} catch (ChartException e) {
			messageView.addMessage("High Low Dataset Adapter", "Removing a listener from the high low chart adapters got", e);
		}
	}

	@Override
	public void setGroup(DatasetGroup group) {
		this.group = group;
	}

	@Override
	public void cleanup() {
		try {
			unsuscribe();
		} catch (ChartException e) {
			messageView.addMessage("High Low Dataset Adapter", "Unsubscribing from the high low chart got", e);
		}
	}
	/**
	 * Throws when subscribe never set the callback. Otherwise it detaches the internal callback
	 * from each item, and through removeByDataSet the first adapter callback tied to this dataset.
	 */
	private synchronized void unsuscribe() throws ChartException {
		try {
			if(highLowListener == null) {
				throw new ChartException("There is no listener for the high/low chart's adapter");
			}
			for (IRHighLowItem item : arrHighLowItem) {
				item.removeListener(highLowListener);
				DataAdapterListenerHandler.removeByDataSet(item, this);
			}
		} catch (RemoteException e) {
			throw new ChartException("Unsubscribing from the high/low chart's items got",e);
		}
	}

	
	/**
	 * One instance serves all items. Each event's data is cast to HighLowDataAbstract, and its
	 * series is rebuilt later on the Swing event thread.
	 */
	private final class HighLowListener implements IChartDataListener{
		@Override
		public void dataHasChanged(final ChartDataEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					log.fine("The chart content changed " + event.getNamePackage());
					IChartData data = event.getData();
					try {
						// A name missing from mapNameToIndex makes buildInternal throw, and the
						// error goes to the message view.
						buildInternal((HighLowDataAbstract) data);
					} catch (ChartException e) {
						messageView.addMessage("High Low Dataset Adapter", 
								"Receiving a change in the chart data" + data + " got", e);
					} 
				}
			});
		}
	}
}
