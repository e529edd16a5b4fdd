/*
 * Serves the texts and values of a remote pie chart's pie item to JFreeChart as a pie dataset,
 * held in the local arrays arrText and arrValue. The constructor subscribes an internal callback
 * to the pie item, then fills the arrays from the chart's pie data. Each later change event
 * rebuilds them on the Swing event thread. JFreeChart listeners are attached through
 * DataAdapterListenerHandler to the chart's first item, and cleanup detaches the internal callback
 * and the adapter callback tied to this dataset.
 */
package melrotra.gui.viewer.chart.data;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import melrotra.gui.GUIException;
import melrotra.gui.IMessageView;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.PieExtractor;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.chart.data.shared.PieData;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRPieChart;
import melrotra.remote.ri.chart.item.IRPieItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.general.PieDataset;

/** Adapts the {@link melrotra.item.chart.data.shared.PieData} object to work
 * well with JFreeChart design.
 * Internally rebuilds the content of the present data set
 * when the associated pie item
 * notifies that its content has changed.
 */
public class PieDatasetAdapter implements PieDataset, IDatasetAdapter {
	private static Logger log = Logger.getLogger("PieDatasetAdapter");
	private IRPieChart chart;
	private String[] arrText;
	private double[] arrValue;
	/**
	 * Maps a text to its index in arrText and arrValue. With repeated texts the last index wins:
	 * texts A, B, A give A to 2 and B to 1.
	 */
	private Map<String, Integer> mapIndexByText = new HashMap<String, Integer>();
	private DatasetGroup group;
	private ChartDataListenerCallback pieDataListener;
	private IMessageView messageView;
	
	public PieDatasetAdapter(IRPieChart chart, IMessageView messageView) throws ChartException, GUIException {
		try {
			this.chart = chart;
			this.messageView = messageView;
			// A GUIException from subscribe is not caught here and leaves the constructor
			// directly.
			subscribe();
			group = new DatasetGroup();
			buildInternalStatus(chart.getPieData());
		} catch (RemoteException e) {
			// unsuscribe reports its own failures to the message view instead of throwing, so the
			// original error is the one that reaches the caller.
			unsuscribe();
			throw new GUIException("Building the adapter fo the chart "+
						RemoteItemHelp.getNamePackage(chart)+" got", e);
		} catch (ChartException e) {
			// Nothing else could unsubscribe this adapter once the constructor throws.
			unsuscribe();
			throw e;
		}
	}
	
	private void subscribe() throws GUIException {
		try {
			pieDataListener = new ChartDataListenerCallback(new PieDataListener());
			RemoteItemHelp.exportObjectIfReallyRemote(pieDataListener, chart);
			chart.getPieItem().addListener(pieDataListener);
		} catch (RemoteException e) {
			throw new GUIException("Subscribing to the chart " + RemoteItemHelp.getNamePackage(chart) +" got", e);
		}
	}

	/**
	 * Runs first from the constructor and later on the Swing thread, synchronized with getKey,
	 * getKeys and unsuscribe.
	 */
	private synchronized void buildInternalStatus(PieData data) throws ChartException {
		try {
			IRProject project = chart.getProject();
			PieExtractor extractor = new PieExtractor(project);
			// Texts and values come from the same extractor and share indices, so index i
			// describes one slice.
			this.arrText = extractor.getTexts(data);
			this.arrValue = extractor.getValues(data);
			// Texts of an earlier build must not keep their old indices.
			mapIndexByText.clear();
			for (int i = 0; i < arrText.length; i++) {
				mapIndexByText.put(arrText[i], i);
			}
		} catch (RemoteException e) {
			throw new ChartException("Building the adapter for the chart "+
					RemoteItemHelp.getNamePackage(chart)+" got", e);
		}
	}
	

	private String[] getTexts() {
		return arrText;
	}

	@Override
	public synchronized Comparable<String> getKey(int i) {
		return arrText[i];
	}

	@Override
	public int getIndex(Comparable comparable) {
		Integer index = mapIndexByText.get(comparable);
		if (index != null) {
			return index;
		}
		return -1;
	}

	@Override
	public synchronized List<String> getKeys() {
		// Arrays.asList returns a fixed-size list backed by the current arrText, not a copy.
		return Arrays.asList(getTexts());
	}

	/**
	 * An unknown key gives -1 from getIndex, which getValue(int) turns into null instead of an
	 * array access.
	 */
	@Override
	public Number getValue(Comparable comparable) {
		return getValue(getIndex(comparable));
	}

	@Override
	public int getItemCount() {
		return arrValue.length;
	}

	/**
	 * Indices from 0 to getItemCount minus one are read from arrValue; a negative index gives
	 * null.
	 */
	@Override
	public Number getValue(int i) {
		if (i >= 0) {
			return arrValue[i];
		}
		return null;
	}

	@Override
	public void addChangeListener(DatasetChangeListener listener) {
		try {
			// Only the first element of getItems receives the adapter callback. Remote and chart
			// failures are both reported to the message view, not thrown.
			DataAdapterListenerHandler.addChangeListener(chart.getItems()[0], this, listener);
		} catch (RemoteException e) {
			messageView.addMessage("Pie Adapter", "adding a change listener to the " +
					RemoteItemHelp.getNamePackage(chart) +" adapter got", e);
		} catch (ChartException e) {
			messageView.addMessage("Pie Adapter", "adding a change listener to the " +
					RemoteItemHelp.getNamePackage(chart) +" adapter got", e);
		}
	}

	@Override
	public void removeChangeListener(DatasetChangeListener listener) {
		try {
			// Removes the first adapter callback on that item that wraps this exact listener
			// instance.
			DataAdapterListenerHandler.removeByListener(chart.getItems()[0], listener);
		} catch (RemoteException e) {
			messageView.addMessage("Pie Adapter", "removing a change listener from the " +
					RemoteItemHelp.getNamePackage(chart) +" chart adapter got", e);
		} catch (ChartException e) {
			messageView.addMessage("Pie Adapter", "removing a change listener from the " +
					RemoteItemHelp.getNamePackage(chart) +" chart adapter got", e);
		}
	}

	@Override
	public DatasetGroup getGroup() {
		return group;
	}

	@Override
	public void setGroup(DatasetGroup group) {
		this.group = group;
	}
	
	@Override
	public void cleanup() {
		unsuscribe();
	}

	public IRChart getChart() {
		return chart;
	}
	/**
	 * Removes the internal callback from getPieItem, together with the first adapter callback tied
	 * to this dataset. Errors go to the message view only.
	 */
	private synchronized void unsuscribe() {
		try {
			IRPieItem pieItem = chart.getPieItem();
			pieItem.removeListener(pieDataListener);
			DataAdapterListenerHandler.removeByDataSet(pieItem, this);
		} catch (RemoteException e) {
			messageView.addMessage("Pie Dataset Adapter", "Unsubscribing from the adapter of the pie chart " + 
					RemoteItemHelp.getNamePackage(chart) + " got", e);
		} catch (ChartException e) {
			messageView.addMessage("Pie Dataset Adapter", "Unsubscribing from the adapter of the pie chart " + 
					RemoteItemHelp.getNamePackage(chart) + " got", e);
		}
	}
	
	/**
	 * Each event's data is cast to PieData and rebuilt on the Swing event thread. A ChartException
	 * from the build is shown in the message view.
	 */
	private final class PieDataListener implements IChartDataListener{
		@Override
		public void dataHasChanged(final ChartDataEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					log.fine("The chart content changed " + event.getNamePackage());
					IChartData data = event.getData();
					try {
						buildInternalStatus((PieData) data);
					} catch (ChartException e) {
						messageView.addMessage("Pie Notifier", "Notifying a change in the chart data" + data + " got", e);
					} 
				}
			});
		}
	}
}
