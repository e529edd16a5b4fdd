/*
 * Builds a JFreeChart category plot from a remote category chart in two steps. createDataSet
 * groups the chart's simple items by their AxisData and wraps each group in a
 * CategoryDatasetAdapter. createChartPanel then gives each adapter index i its own renderer,
 * picked by the group's item type, and extra axes where the group asks for them. The array passed
 * to createChartPanel must hold CategoryDatasetAdapter instances, as createDataSet produces,
 * because every element is cast to that type. Remote failures in either step are rethrown as
 * ChartException naming the chart.
 */
package melrotra.gui.viewer.chart.specific;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import melrotra.gui.IMessageView;
import melrotra.gui.viewer.chart.IJFreeChartBuilder;
import melrotra.gui.viewer.chart.JFreeChartHelper;
import melrotra.gui.viewer.chart.data.CategoryDatasetAdapter;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.type.AxisChartItemType;
import melrotra.remote.ri.chart.IRCategoryChart;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.item.IRCategoryItem;
import melrotra.remote.ri.chart.item.IRSimpleItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.AreaRenderer;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.LineRenderer3D;

/**
 * Implementation of {@link IJFreeChartBuilder} which build a JFreeChart
 * panel from a {@link IRChart} object.
 */
public class ChartCategoryBuilder implements IJFreeChartBuilder {
  /**
   * rcc => remote Category Chart - The same as the remote reference to a
   * CategoryChart object.
   */
  @Override
  public JFreeChart createChartPanel(IRChart rcc, IDatasetAdapter[] datasetCollection)
      throws ChartException {
    // The cast sits outside the try, so a chart of another kind fails with ClassCastException
    // rather than ChartException.
    final IRCategoryChart rCategoryChart = (IRCategoryChart) rcc;

    try {
      final TitleSet titles = rCategoryChart.getTitles();
      final CategoryAxis xAxis = buildDomainAxis(titles);
      final NumberAxis yAxis = buildRangeAxis(titles);

      // The axes set here occupy index 0; datasets without their own axis are plotted against
      // them.
      final CategoryPlot plot = new CategoryPlot();
      plot.setDomainAxis(xAxis); // Sets the axis
      plot.setRangeAxis(yAxis); // Sets the axis

      // Index i ties together renderer i, dataset i and, when requested, domain and range axes i.
      for (int i = 0; i < datasetCollection.length; i++) {
        final CategoryDatasetAdapter dataset = (CategoryDatasetAdapter) datasetCollection[i];
        final CategoryItemRenderer renderer = buildRenderer(dataset);
        renderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
        plot.setRenderer(i, renderer);
        plot.setDataset(i, dataset);

        final AxisData axisData = dataset.getAxisData();

        // The extra axis reuses the same title labels and is mapped only to dataset i; for i = 0
        // it takes the place of the axis set above.
        if (axisData.hasOwnYAxis()) {
          final NumberAxis anotherYAxis = buildRangeAxis(titles);
          plot.setRangeAxis(i, anotherYAxis);
          plot.mapDatasetToRangeAxis(i, i);
        }

        if (axisData.hasOwnXAxis()) {
          final CategoryAxis anotherXAxis = buildDomainAxis(titles);
          plot.setDomainAxis(i, anotherXAxis);
          plot.mapDatasetToDomainAxis(i, i);
        }
      }

      plot.setOrientation(JFreeChartHelper.convertBoolToOrientation(rCategoryChart
        .isVertical()));
      // The final true asks JFreeChart to create a legend.
      final JFreeChart resultChart =
          new JFreeChart(titles.getTitle(), JFreeChart.DEFAULT_TITLE_FONT, plot, true);
      // Colours and gridlines are applied only after every renderer is installed, because the
      // helper looks up each dataset's renderer on the plot.
      ChartWithAxesHelper.structureToCategoryChart(rCategoryChart, datasetCollection,
        resultChart);

      plot.setDomainGridlinesVisible(true);

      plot.setDomainGridlinePaint(rCategoryChart.getAxesParams().getGridColor());
      // Only the primary range axis gets integer tick units and a range that includes zero; extra
      // range axes keep their defaults.
      yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
      yAxis.setAutoRangeIncludesZero(true);

      return resultChart;
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("Building the category chart "
          + RemoteItemHelp.getNamePackage(rcc) + " got", e);
    }
  }

  /**
   * Builds a new domain axis according to the titles provided
   */
  private CategoryAxis buildDomainAxis(final TitleSet titles) throws ChartException {
    return new CategoryAxis(titles.getXLabel());
  }

  /**
   * Builds a new range axis according to the titles provided
   */
  private NumberAxis buildRangeAxis(final TitleSet titles) throws ChartException {
    return new NumberAxis(titles.getYLabel());
  }

  /**
   * Creates a renderer according with the type of chart specified
   * into the {@link AxisData} property of the dataset.
   * 
   * @return a renderer object
   */
  private CategoryItemRenderer buildRenderer(final CategoryDatasetAdapter dataset)
      throws ChartException {
    final AxisData axisData = dataset.getAxisData();
    final AxisChartItemType type = axisData.getType();
    // The renderer depends only on the group's item type, so every series in one adapter is drawn
    // the same way.
    switch (type) {

      case BAR3D:
        return new BarRenderer3D();

      case BAR:
        return new BarRenderer();

      case LINE3D:
        return new LineRenderer3D();

      case LINE:
        // The two flags choose lines and shapes: LINE draws lines only, SCATTERED shapes only,
        // SCATTEREDLINE both.
        return new LineAndShapeRenderer(true, false);

      case AREA:
        return new AreaRenderer();

      case SCATTERED:
        return new LineAndShapeRenderer(false, true);

      case SCATTEREDLINE:
        return new LineAndShapeRenderer(true, true);

      // Any type without a case here, even one valid for other chart kinds, stops the whole chart
      // build.
      default:
        throw new ChartException("Chart item type not recognized " + axisData.getType());
    }
  }

  /**
   * Creates the dataset of jfree charts given a remote object, one adapter for each
   * distinct {@link AxisData} of the chart items.
   */
  @Override
  public IDatasetAdapter[] createDataSet(final IRChart rchart, final IMessageView logger)
      throws ChartException {
    try {
      final IRCategoryChart rCategoryChart = (IRCategoryChart) rchart;
      final Map itemsMappedByAxisData = mapItemsByAxisData(rCategoryChart);
      // The array holds one adapter per distinct AxisData key. For example, items whose axis data
      // are A, B and A give two adapters: A with two items and B with one.
      final IDatasetAdapter[] datasetAdapters = new IDatasetAdapter[itemsMappedByAxisData.size()];
      // Adapters follow the TreeMap's key order, which is also the renderer and axis index order
      // used in createChartPanel.
      Iterator iterator = itemsMappedByAxisData.entrySet().iterator();
      int i = 0;
      // The category item is read once and shared by every adapter.
      final IRCategoryItem categoryItem = rCategoryChart.getCategoryItem();

      while (iterator.hasNext()) {
        final Map.Entry entry = (Entry) iterator.next();
        final AxisData axisData = (AxisData) entry.getKey();
        final List list = (List) entry.getValue();
        final IRSimpleItem[] itemsOfDatasets = (IRSimpleItem[]) list.toArray(new IRSimpleItem[list
          .size()]);
        datasetAdapters[i] =
            new CategoryDatasetAdapter(itemsOfDatasets, categoryItem, rchart.getProject(),
                axisData, logger);
        i++;
      }
      return datasetAdapters;
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("Creating the dataset for the chart "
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
  private Map<AxisData, List<IRSimpleItem>> mapItemsByAxisData(final IRCategoryChart rCategoryChart)
      throws ChartException {
    try {
      // A TreeMap groups keys by compareTo, so two AxisData values that compare as equal share one
      // list even when equals says otherwise; the keys must be mutually comparable.
      final Map<AxisData, List<IRSimpleItem>> datasetsMap =
          new TreeMap<AxisData, List<IRSimpleItem>>();

      for (final IRSimpleItem simpleItem : rCategoryChart.getItems()) {
        List<IRSimpleItem> itemsForThatAxisData = datasetsMap.get(simpleItem.getAxisData());
        // The first item with a given axis data creates its list, and later items append to it in
        // the order getItems returns them.
        if (itemsForThatAxisData == null) {
          itemsForThatAxisData = new ArrayList<IRSimpleItem>();
          datasetsMap.put(simpleItem.getAxisData(), itemsForThatAxisData);
        }
        itemsForThatAxisData.add(simpleItem);
      }

      return datasetsMap;
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("mapping the items of the chart "
          + RemoteItemHelp.getNamePackage(rCategoryChart) + " by axis data got", e);
    }
  }
}
