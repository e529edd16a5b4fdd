package melrotra.gui.viewer.chart.specific;

import melrotra.gui.viewer.chart.data.CategoryDatasetAdapter;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.SeriesColorsParams;
import melrotra.item.chart.data.SeriesColors;
import melrotra.remote.ri.chart.IRCategoryChart;
import melrotra.remote.ri.chart.IRChartWithAxes;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * Class that provides static helper methods for
 * {@link melrotra.remote.ri.chart.IRChartWithAxes} objects and thus descending
 * objects.
 */
public class ChartWithAxesHelper {

  /**
   * Configure a
   * {@link melrotra.remote.ri.chart.IRCategoryChart category chart} and passes it to the
   * plotter.
   * 
   * @param rcategoryChart
   *          class which holds the controller of the chart.
   * @param datasetAdapters
   *          the datasets shown in the chart.
   * @param jfreeChart
   *          class representing the chart itself viewed by the user.
   * @throws ChartException
   *           something is wrong
   */
  public static void structureToCategoryChart(final IRCategoryChart rcategoryChart,
      final IDatasetAdapter[] datasetAdapters, final JFreeChart jfreeChart)
      throws ChartException {
    // The count runs across all datasets so no two series share a color index. For example,
    // datasets with 2 and 3 series use colors 0–1 and 2–4.
    int seriesCount = 0;
    try {
      jfreeChart.setBackgroundPaint(rcategoryChart.getBackground());
      final CategoryPlot plotter = (CategoryPlot) jfreeChart.getPlot();
      plotter.setBackgroundPaint(rcategoryChart.getBackground());
      final SeriesColorsParams params = rcategoryChart.getAxesParams();
      plotter.setRangeGridlinePaint(params.getGridColor());
      final SeriesColors colors = params.getSeriesColors();

      for (final IDatasetAdapter adapter : datasetAdapters) {
        // The adapter must already be set on the plot. Otherwise no renderer is found and
        // setSeriesPaint fails.
        final CategoryItemRenderer renderer =
            plotter.getRendererForDataset((CategoryDatasetAdapter) adapter);
        // Each row of a category dataset is one series.
        for (int j = 0; j < ((CategoryDatasetAdapter) adapter).getRowCount(); j++) {
          renderer.setSeriesPaint(j, colors.getColor(seriesCount));
          seriesCount++;
        }
      }

      // Only the primary domain axis gets these label positions. Extra domain axes keep their
      // defaults.
      final CategoryAxis domainAxis = plotter.getDomainAxis();

      if (rcategoryChart.isVertical()) {
        // Vertical charts turn the category labels 90 degrees.
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
      } else {
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
      }
    } catch (final java.rmi.RemoteException re) {
      throw new ChartException("Filling the chart plotter with the chart "
          + RemoteItemHelp.getNamePackage(rcategoryChart) + " got", re);
    }
  }

  /**
   * Configure an XY or a
   * {@link melrotra.remote.ri.chart.IRTimeChart time chart} and passes it to the plotter.
   * 
   * @param remoteChartWithAxes
   *          class which holds the controller of the chart.
   * @param datasets
   *          the datasets shown in the chart.
   * @param jfreeChart
   *          class representing the chart itself viewed by the user.
   * @throws ChartException
   *           something is wrong
   */
  public static void structureToXYOrTimeChart(final IRChartWithAxes remoteChartWithAxes,
      final org.jfree.data.xy.XYDataset[] datasets, final JFreeChart jfreeChart)
      throws ChartException {
    try {
      // The cast requires a chart built on an XYPlot.
      final XYPlot plotter = (XYPlot) jfreeChart.getPlot();
      plotter.setBackgroundPaint(remoteChartWithAxes.getBackground());
      final SeriesColorsParams params = remoteChartWithAxes.getAxesParams();
      plotter.setRangeGridlinePaint(params.getGridColor());
      final SeriesColors colors = params.getSeriesColors();
      int seriesCount = 0;
      for (final org.jfree.data.xy.XYDataset dataset : datasets) {
        final XYItemRenderer renderer = plotter.getRendererForDataset(dataset);
        for (int j = 0; j < dataset.getSeriesCount(); j++) {
          renderer.setSeriesPaint(j, colors.getColor(seriesCount));
          seriesCount++;
        }
      }
    } catch (final java.rmi.RemoteException e) {
      throw new ChartException("Adding the " + remoteChartWithAxes
          + " chart information to the chart panel got", e);
    }
  }

  /**
   * Return the bar size used for the series of the
   * <code>XYDataset dataset</code>.
   * <p>
   * For each series of the
   * {@link org.jfree.data.xy.XYDataset} dataset
   * </p>
   * <ul>
   * <li>Get the distance between the first and the last x value.</li>
   * <li>Divide this value by the number of items of the series.</li>
   * </ul>
   * <p>
   * The highest found value is the one used.
   * </p>
   */
  public static double getMaxXBarSize(final org.jfree.data.xy.XYDataset dataset) {
    // With no series the result stays 0.
    double result = 0;
    for (int series = 0; series < dataset.getSeriesCount(); series++) {
      // Each series needs at least one item, because this reads the first x value and the one at
      // index itemCount - 1.
      final double initialValue = dataset.getXValue(series, 0);
      final double endValue = dataset.getXValue(series, dataset.getItemCount(series) - 1);
      // This divides by the item count, not the gaps between items. For example, x from 0 to 100
      // with 5 items gives 20, which is narrower than the spacing of 25. A single item gives 0.
      final double possibleMaxValue = (endValue - initialValue) / dataset.getItemCount(series);
      if (series == 0) {
        // The first series is always taken, even when its value is below 0.
        result = possibleMaxValue; // Just accept this value.
      } else if (possibleMaxValue > result) {
        result = possibleMaxValue;
      }
    }

    return result;
  }
}
