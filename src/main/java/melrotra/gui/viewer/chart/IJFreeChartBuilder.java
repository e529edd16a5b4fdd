package melrotra.gui.viewer.chart;

import melrotra.gui.IMessageView;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.remote.ri.chart.IRChart;

import org.jfree.chart.JFreeChart;

/**
 * Build the data sets and the internal representation of a chart using the JFreeChart library.
 */
public interface IJFreeChartBuilder {
	/**
	 * @param chart	the chart structure
	 * @param messageViewer	the message viewer to log something strange
	 * @return	the data sets or an empty array
	 * @throws ChartException
	 */
	public IDatasetAdapter[] createDataSet(IRChart chart, IMessageView messageViewer) throws ChartException;
	
	/**
	 * @param chart	the chart structure
	 * @param dataSet	the chart data sets
	 * @return	the chart using the dataSet as data base
	 * @throws ChartException
	 */
	public JFreeChart createChartPanel(IRChart chart, IDatasetAdapter[] dataSet) throws ChartException;
}
