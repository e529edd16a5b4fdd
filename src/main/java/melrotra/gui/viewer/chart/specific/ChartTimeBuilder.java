package melrotra.gui.viewer.chart.specific;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import melrotra.gui.IMessageView;
import melrotra.gui.viewer.chart.IJFreeChartBuilder;
import melrotra.gui.viewer.chart.JFreeChartHelper;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.gui.viewer.chart.data.TimeDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.type.AxisChartItemType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRTimeChart;
import melrotra.remote.ri.chart.item.IRTimeItem;
import melrotra.remote.util.RemoteItemHelp;
import melrotra.util.MapOfListHelp;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLine3DRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Used to build the time charts ( {@link org.jfree.data.time.TimeSeries}).
 */
public class ChartTimeBuilder implements IJFreeChartBuilder {
  /**
   * rchart => remote Time Chart - The same as the remote reference to a TimeChart object.
   */
  @Override
  public JFreeChart createChartPanel(final IRChart rchart, final IDatasetAdapter[] datasetCollection)
      throws ChartException {
    // The cast runs outside the try, so a chart of another kind fails with a ClassCastException
    // rather than a ChartException.
    final IRTimeChart rtimeChart = (IRTimeChart) rchart;
    try {
      // This keeps the datasets actually given to the plot, including the bar wrappers. The helper
      // looks up each renderer by these same objects, and passing the unwrapped adapters would not
      // match.
      final XYDataset datasets[] = new XYDataset[datasetCollection.length];

      final TitleSet titles = rtimeChart.getTitles();
      final DateAxis xAxis = buildDomainAxis(titles);
      final NumberAxis yAxis = buildRangeAxis(titles);

      final XYPlot plot = new XYPlot();
      plot.setDomainAxis(xAxis); // Sets the axis
      plot.setRangeAxis(yAxis); // Sets the axis

      for (int i = 0; i < datasetCollection.length; i++) {
        final TimeDatasetAdapter dataset = (TimeDatasetAdapter) datasetCollection[i];
        // The time series tooltip formats the x value as a date.
        final StandardXYToolTipGenerator tooltip = StandardXYToolTipGenerator.getTimeSeriesInstance();
        final XYItemRenderer renderer = buildRenderer(dataset);

        // Bar items are wrapped into an XYBarDataset with a bar width derived from the data
        XYDataset currentDataset = dataset;
        final AxisData axisData = dataset.getAxisData();
        final AxisChartItemType type = axisData.getType();
        if ((type == AxisChartItemType.BAR) || type == AxisChartItemType.BAR3D) {
          // The width is in x units, which are milliseconds for time data. Each bar is drawn with
          // that width around its x value.
          currentDataset = new XYBarDataset(dataset, ChartWithAxesHelper.getMaxXBarSize(dataset));
        }
        datasets[i] = currentDataset;

        renderer.setBaseToolTipGenerator(tooltip);
        plot.setRenderer(i, renderer);
        plot.setDataset(i, datasets[i]);

        if (axisData.hasOwnYAxis()) {
          final NumberAxis anotherYAxis = buildRangeAxis(titles);
          plot.setRangeAxis(i, anotherYAxis);
          // Without this mapping dataset i would still use the primary range axis.
          plot.mapDatasetToRangeAxis(i, i);
        }

        if (axisData.hasOwnXAxis()) {
          final DateAxis anotherXAxis = buildDomainAxis(titles);
          plot.setDomainAxis(i, anotherXAxis);
          plot.mapDatasetToDomainAxis(i, i);
        }
      }
      final JFreeChart resultChart =
          new JFreeChart(titles.getTitle(), JFreeChart.DEFAULT_TITLE_FONT, plot, true);
      // This must come after the loop, because it finds each renderer through the datasets
      // registered on the plot.
      ChartWithAxesHelper.structureToXYOrTimeChart(rtimeChart, datasets, resultChart);
      plot.setOrientation(JFreeChartHelper.convertBoolToOrientation(rtimeChart.isVertical()));
      // The ticks are chosen for the data's range; only on the primary date axis, labels use the
      // year-month-day format.
      xAxis.setDateFormatOverride(new SimpleDateFormat("yyyy-MM-dd"));
      xAxis.setVerticalTickLabels(true);

      return resultChart;
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("Creating the panel for the time chart "
          + RemoteItemHelp.getNamePackage(rchart) + " got", e);
    }
  }

  /**
   * Builds a new range axis according to the titles provided. It also sets the auto range
   * includes zero to false.
   */
  private NumberAxis buildRangeAxis(final TitleSet titles) throws ChartException {
    final NumberAxis yAxis = new NumberAxis(titles.getYLabel());
    // Unlike the category chart, the range fits the data instead of being stretched down to zero.
    yAxis.setAutoRangeIncludesZero(false);
    return yAxis;
  }

  /**
   * Builds a new domain axis according to the titles provided.
   */
  private DateAxis buildDomainAxis(final TitleSet titles) throws ChartException {
    final DateAxis newAxis = new DateAxis(titles.getXLabel());
    // Small margins keep the values at the limits of the axis visible
    newAxis.setLowerMargin(0.02);
    newAxis.setUpperMargin(0.02);
    return newAxis;
  }

  /**
   * Creates a renderer according with the type of chart specified
   * into the {@link AxisData} property of the dataset.
   * 
   * @return a renderer object
   */
  private XYItemRenderer buildRenderer(final TimeDatasetAdapter dataset) throws ChartException {
    final AxisData axisData = dataset.getAxisData();
    final AxisChartItemType type = axisData.getType();
    switch (type) {
      case BAR3D:
      case BAR:
        // BAR3D has no 3D XY counterpart here and is drawn as flat bars.
        return new XYBarRenderer();

      case LINE3D:
        return new XYLine3DRenderer();

      case LINE:
        return new XYLineAndShapeRenderer(true, false);

      case AREA:
        return new XYAreaRenderer();

      case SCATTERED:
        return new XYLineAndShapeRenderer(false, true);

      case SCATTEREDLINE:
        return new XYLineAndShapeRenderer(true, true);

      default:
        throw new ChartException("Chart item type not recognized " + type);

    }
  }

  @Override
  public IDatasetAdapter[] createDataSet(final IRChart rchart, final IMessageView logger)
      throws ChartException {
    final IRTimeChart rtimeChart = (IRTimeChart) rchart;
    try {
      final IRProject rproject = rchart.getProject();
      // The TreeMap order fixes each dataset's index and so its colors. There is one adapter per
      // distinct AxisData.
      final Map itemsMappedByAuxAxisData = mapItemsByAxisData(rtimeChart);
      final IDatasetAdapter[] datasetAdapters = new IDatasetAdapter[itemsMappedByAuxAxisData.size()];
      Iterator iterator = itemsMappedByAuxAxisData.entrySet().iterator();
      int i = 0;
      while (iterator.hasNext()) {
        final Map.Entry entry = (Entry) iterator.next();
        final AxisData axisData = (AxisData) entry.getKey();
        final List list = (List) entry.getValue();
        final IRTimeItem[] itemsOfDatasets = (IRTimeItem[]) list.toArray(new IRTimeItem[list.size()]);
        datasetAdapters[i] =  new TimeDatasetAdapter(itemsOfDatasets, rproject, axisData,logger);
        i++;
      }
      return datasetAdapters;
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("Creating the dataset for the time chart "
          + RemoteItemHelp.getNamePackage(rchart) + " got", e);
    }
  }

  /**
   * Returns the items of the chart grouped by their {@link AxisData}. This method
   * will be used to create the datasets.
   * 
   * @throws ChartException
   *           when it can not get some value from the remote object.
   */
  private Map<AxisData, List<IRTimeItem>> mapItemsByAxisData(final IRTimeChart rchart)
      throws ChartException {

    try {
      final Map<AxisData, List<IRTimeItem>> datasetsMap =
          new TreeMap<AxisData, List<IRTimeItem>>();

      for (final IRTimeItem timeItem : rchart.getItems()) {
        MapOfListHelp.put(datasetsMap, timeItem.getAxisData(), timeItem);
      }

      return datasetsMap;
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("Mapping the items of the chart "
          + RemoteItemHelp.getNamePackage(rchart) + " to the axis data got", e);
    }
  }
}
