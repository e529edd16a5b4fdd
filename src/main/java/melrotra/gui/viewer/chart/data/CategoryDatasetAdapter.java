package melrotra.gui.viewer.chart.data;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import melrotra.gui.IMessageView;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.chart.data.extract.CategoryExtractor;
import melrotra.item.chart.data.extract.CategoryExtractorByPrefix;
import melrotra.item.chart.data.extract.CategoryExtractorByTexts;
import melrotra.item.chart.data.shared.CategoryDataByPrefix;
import melrotra.item.chart.data.shared.CategoryDataByTexts;
import melrotra.item.chart.data.shared.ICategoryData;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.chart.data.shared.SimpleData;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.item.IRCategoryItem;
import melrotra.remote.ri.chart.item.IRSimpleItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;

/**
 * Wraps the {@link IRSimpleItem} using the category dataset from JFreeChart library.
 */
public class CategoryDatasetAdapter implements CategoryDataset, IAxisDataSetAdapter {
	/**
	 * Rows are the simple items and columns are category texts. Both callbacks are kept so
	 * unsuscribe removes the same instances that were added.
	 */
	private ChartDataListenerCallback simpleListener;
	private ChartDataListenerCallback categoryListener;
	private static Logger log = Logger.getLogger("CategoryDatasetAdapter");
	
	/**
	 * [row][column]
	 * The next position is always (row+1, column)
	 */
	private double[][] arrValues;
	
	/**
	 * The number of rows for the method getRowCount and the key for the method getRowKeys.
	 * The rows have the same size as the number of {@link IRSimpleItem}.
	 */
	private String[] arrRow;

	/**
	 * The number of columns should be the max of {@link #maxValuesLength}.
	 * In the case this value changes internal arrColumn is extended.
	 * For every column there is one key.
	 */
	private String[] arrColumn;
	
	/**
	 * Rows are looked up by series name, so every simple item needs a distinct name. With a
	 * duplicate, the later row takes the index.
	 */
	private Map<String, Integer> mapRowIndexByName = new HashMap<String, Integer>();
	private Map<String, Integer> mapColIndexByName = new HashMap<String, Integer>();
	
	private IRSimpleItem[] arrSimpleItem;
	private IRCategoryItem categoryItem;
	/** Not needed but the interface wants me to implement it. */
	private DatasetGroup group;

	/** The length of the longest {@link SimpleData#getValues()}. */
	int maxValuesLength = 0;

	/** The axisData for the axis. */
	private AxisData axisData;
	private CategoryExtractor helper;
	private IMessageView messageView;
	private IRProject project;

	/**
	 * Attaching itself as listener to the category
	 * @param categoryItem	the item's interface instance
	 * @param messageView	to log the exception
	 * @param axisData	the source for the category data
	 * @throws ChartException	if the chart item cannot be read or the listener cannot added
	 */
	public CategoryDatasetAdapter(IRSimpleItem[] arrSimpleItem, IRCategoryItem categoryItem, IRProject project, AxisData axisData, IMessageView messageView) throws ChartException {
		// A shallow copy, so replacing entries in the caller's array later does not change which
		// items are subscribed or unsubscribed.
		this.arrSimpleItem = arrSimpleItem.clone();
		this.categoryItem = categoryItem;
		this.messageView = messageView;
		this.project = project;
		
		ICategoryData categoryData;
		try {
			// The runtime class of the category data picks the extractor. Any other ICategoryData
			// kind is rejected with ChartException.
			categoryData = categoryItem.buildData();
			
			// What type of helpers do want.
			if (categoryData instanceof CategoryDataByPrefix) {
				this.helper = new CategoryExtractorByPrefix(project);
			} else if (categoryData instanceof CategoryDataByTexts) {
				this.helper = new CategoryExtractorByTexts(project);
			} else {
				throw new ChartException("No helper found for " + categoryItem.getClass());
			}
		} catch (RemoteException e) {
			throw new ChartException("Copying the category chart category item to data to rebuild the category data adapter got", e);
		}
		
		// Add the listener first before building the internal representation.
		subscribe();
		
		this.axisData = axisData;

		this.group = new DatasetGroup();
		try {
			rebuildContent(categoryData);
		} catch (ChartException e) {
			// Nothing else could unsubscribe this adapter once the constructor throws.
			cleanup();
			throw e;
		}
	}
	
	private void subscribe() throws ChartException { 
		try {
			// Creating the simple listener and add it to all arrSimpleItem
			this.simpleListener = new ChartDataListenerCallback(new SimpleListener());
			this.categoryListener = new ChartDataListenerCallback(new CategoryListener());
			
			// One callback instance serves all simple items, so it is exported once before being
			// added to each of them.
			RemoteItemHelp.exportObjectIfReallyRemote(simpleListener, project);
			for (IRSimpleItem simpleItem : arrSimpleItem) {
				simpleItem.addListener(simpleListener);
			}
			
			RemoteItemHelp.exportObjectIfReallyRemote(categoryListener, project);
			categoryItem.addListener(categoryListener);
		} catch (RemoteException e) {
			throw new ChartException("Subscribing to the category chart's items events got", e);
		}
	}
	
	/**
	 * This method is syncronized so there is no race condition between the rebuild and the actualization after the event.
	 * @param categoryData
	 * @throws ChartException
	 */
	private synchronized void rebuildContent(ICategoryData categoryData) throws ChartException {
		// Allocation and building the rows
		arrRow = new String[arrSimpleItem.length];
		
		// Reset so the rebuild recomputes the longest row from scratch.
		maxValuesLength = 0;
		
		try {
			// Collect all rows
			List<SimpleData> arrSimpleData = new ArrayList<SimpleData>();
			// All rows are read before any is stored. That way maxValuesLength is already final
			// below, and buildInternalBySimpleData never rebuilds the columns during this loop.
			for (IRSimpleItem simpleItem : arrSimpleItem) {
				arrSimpleData.add( simpleItem.buildData());
			}

			// Building all row names and get the maxValuesLength
			for (int iRow=0; iRow < arrRow.length; iRow++) {
				SimpleData simpleData = arrSimpleData.get(iRow);
				String simpleItemName = simpleData.getSeriesName();
				// There is a one on one relation between the simple data and the name.
				arrRow[iRow] = simpleItemName;
				mapRowIndexByName.put(simpleItemName, iRow);
				
				updateMaxValuesLength(simpleData);
			}

			// Allocation of one value array per row
			arrValues = new double[arrRow.length][];

			// Building all data rows
			for (SimpleData simpleData : arrSimpleData) {
				// arrValues is filled by name lookup, not by list position.
				buildInternalBySimpleData(simpleData);
			}
		} catch (RemoteException e) {
			throw new ChartException("Copying the category chart simple items to data to rebuild the category data adapter got", e);
		}
		
		// If there is no column by a SimpleData the position keys
		buildInternalByCategoryData(categoryData);
	}

	/**
	 * Check if the data's length should update {@link #maxValuesLength}.
	 * @param simpleData
	 * @throws ChartException
	 */
	private void updateMaxValuesLength(SimpleData simpleData) throws ChartException {
		double[] values = helper.getValues(simpleData);
		if (values.length > maxValuesLength) {
			maxValuesLength = values.length;
		}
	}
	
	/**
	 * Actualize the internal representation like {@link #arrValues} by the simpleData.
	 * @param simpleData
	 * 
	 * @throws ChartException	if the simpleData has invalid content
	 */
	private synchronized void buildInternalBySimpleData(SimpleData simpleData) throws ChartException {
		try {
			// The name must match a row built in rebuildContent, because rows are never added
			// afterwards.
			int row = getRowIndex(simpleData.getSeriesName());
			
			double[] dataValues = helper.getValues(simpleData);
			arrValues[row] = dataValues;
			
			// The column count only grows. With rows of 3 and 5 values there are 5 columns, and a
			// later update shortening row 1 to 2 values still leaves 5.
			if (dataValues.length > maxValuesLength) {
				maxValuesLength = dataValues.length;
				
				// Because there is a new maximum of values. Rebuilding is needed even the other value arrays are shorter. It was not detected directy.
				buildInternalByCategoryData(categoryItem.buildData());
			}
		} catch (RemoteException e) {
			throw new ChartException("Building the content of the category data adapter with " + simpleData + " got", e);
		}
	}

	/**
	 * Actualize the internal representation like {@link #arrColumn} by the categoryData.
	 * @param categoryData
	 * @throws ChartException
	 */
	private synchronized void buildInternalByCategoryData( ICategoryData categoryData) throws ChartException {
		// Columns are only built when at least one row exists. With no simple items, arrColumn
		// keeps its old value, which is null on the first build.
		if (arrValues.length > 0) {
			// Requests maxValuesLength texts, the same count getColumnCount reports.
			arrColumn = helper.getTexts(categoryData, maxValuesLength);
			mapColIndexByName.clear();
			for (int iCol = 0; iCol < arrColumn.length; iCol++) {
				mapColIndexByName.put(arrColumn[iCol], iCol);
			}
		}
	}
	
	/**
	 * @param row	the row number
	 * @return	the row's name or null
	 */
	public synchronized Comparable<String> getRowKey(int row) {
		return arrRow[row];
	}

	/**
	 * Helper to read the number of the row by the name. Using the map is much more performant than using a linear search.
	 * @param rowName	the name of the row
	 * @return	the row's number or -1 in the case it could not be found
	 */
	public synchronized int getRowIndex(Comparable rowName) {
		Integer rowIndex = mapRowIndexByName.get(rowName);
		if (rowIndex != null) {
			return rowIndex.intValue();
		}
		return -1;
	}

	public List<String> getRowKeys() {
		// A fixed-size view backed by arrRow, not a copy, so writes through it change the row
		// keys.
		return Arrays.asList(arrRow);
	}

	/**
	 * @param column	the column's number
	 * @return	the column's name
	 */
	public synchronized Comparable<String> getColumnKey(int column) {
		return arrColumn[column];
	}

	/**
	 * Helper to read col row by the name. Using the map is much more performant than using a linear search.
	 * @param columnName	the name of the column
	 * @return	the column's number or -1 in the case it could not be found
	 */
	public synchronized int getColumnIndex(Comparable columnName) {
		Integer index = mapColIndexByName.get(columnName);
		if (index != null) {
			return index.intValue();
		}
		return -1;
	}

	public synchronized List<String> getColumnKeys() {
		return Arrays.asList(arrColumn);
	}

	public synchronized Number getValue(Comparable rowName, Comparable columnName) {
		return getValue(getRowIndex(rowName), getColumnIndex(columnName));
	}

	/**
	 * @return the number of arrSimpleItem
	 */
	public synchronized int getRowCount() {
		return arrRow.length;
	}

	public int getColumnCount() {
		return maxValuesLength;
	}

	/**
	 * @param rowNumber	to read row by it's number
	 * @param colNumber to read col by it's number
	 * @return	the value from the data set for the row and col index
	 */
	public synchronized Number getValue(int rowNumber, int colNumber) {
		// Rows shorter than the column count give null for the columns they lack. With 3 values
		// and 5 columns, columns 3 and 4 are null.
		if (colNumber < arrValues[rowNumber].length) {
			return arrValues[rowNumber][colNumber];
		} else {
			return null;
		}
	}

	/**
	 * The dataset interface method has no checked exceptions, so failures go to the message view
	 * instead.
	 */
	public void addChangeListener(DatasetChangeListener listener) {
		try {
			for (IRSimpleItem simpleItem : arrSimpleItem) {
				DataAdapterListenerHandler.addChangeListener(simpleItem, this, listener);
			}
			DataAdapterListenerHandler.addChangeListener(categoryItem, this, listener);
		} catch (ChartException e) {
			messageView.addMessage("Category Dataset Adapter", "Adding a listener to the category chart's items got", e);
		}
	}

	public void removeChangeListener(DatasetChangeListener listener) {
		try {
			for (IRSimpleItem simpleItem : arrSimpleItem) {
				DataAdapterListenerHandler.removeByListener(simpleItem, listener);
			}
			DataAdapterListenerHandler.removeByListener(categoryItem, listener);
		} catch (ChartException e) {
			messageView.addMessage("Category Dataset Adapter", "Removing a listener from the category chart's items got", e);
		}
	}

	public DatasetGroup getGroup() {
		return group;
	}

	public void setGroup(DatasetGroup group) {
		this.group = group;
	}

	/**
	 * Remove itself from the listener.
	 */
	public void cleanup() {
		// Errors are reported, not thrown, so callers can clean up without handling
		// ChartException.
		try {
			unsuscribe();
		} catch (ChartException e) {
			messageView.addMessage("Category Dataset Adapter", "Unsubscribing from the category chart adapters got", e);
		}
	}
	
	/**
	 * Remove itself from the listener.
	 * This method is syncronized so there is no race condition between the rebuild and cleaning up.
	 */
	private synchronized void unsuscribe() throws ChartException {
		try {
			// A RemoteException stops the loop, so later items and the category item keep their
			// listeners.
			for (IRSimpleItem simpleItem : arrSimpleItem) {
				simpleItem.removeListener(simpleListener);
				DataAdapterListenerHandler.removeByDataSet(simpleItem, this);
			}
			categoryItem.removeListener(categoryListener);
			DataAdapterListenerHandler.removeByDataSet(categoryItem, this);
		} catch (RemoteException e) {
			throw new ChartException("Unsubscribing from the category chart's items events got", e);
		}
	}
	
	public AxisData getAxisData() {
		return this.axisData;
	}
	
	private final class SimpleListener implements IChartDataListener {
		public void dataHasChanged(final ChartDataEvent event) {
			// Applied on the Swing event thread rather than the thread delivering the callback.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					IChartData simpleData = event.getData();
					
					try {
						log.fine("The chart content changed " + event.getNamePackage());
						// Assumes simple items only send SimpleData. Anything else throws
						// ClassCastException, which is not caught here.
						buildInternalBySimpleData((SimpleData) simpleData);
					} catch (ChartException e) {
						messageView.addMessage("Category Dataset Adapter", "Receiving a change of the chart data " + simpleData + " got", e);
					}
				}
			});
		}
	}
	
	private final class CategoryListener implements IChartDataListener {
		public void dataHasChanged(final ChartDataEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					IChartData categoryData = event.getData();
					
					try {
						log.fine("The chart content changed " + event.getNamePackage());
						// A category change only relabels the columns; values and the column count
						// stay as they are.
						buildInternalByCategoryData((ICategoryData) categoryData);
					} catch (ChartException e) {
						messageView.addMessage("Category Dataset Adapter", "Receiving a change of the chart data " + categoryData + " got", e);
					}
				}
			});
		}
	}
}
