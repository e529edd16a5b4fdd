/*
 * Builds a JFreeChart XY chart from a remote XY chart description. createDataSet groups the
 * chart's numeric items by their axis data in a TreeMap and wraps each group in an
 * XYDataDatasetAdapter. createChartPanel casts those adapters back and gives each one its own
 * renderer and dataset index on a single XYPlot, which shares one x axis and one y axis unless a
 * group's axis data asks for its own. Bar types are wrapped in an XYBarDataset so that bars get a
 * width, and RemoteException from the remote getters is rethrown as ChartException naming the
 * chart.
 */
package melrotra.gui.viewer.chart.specific;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import melrotra.gui.IMessageView;
import melrotra.gui.viewer.chart.IJFreeChartBuilder;
import melrotra.gui.viewer.chart.JFreeChartHelper;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.gui.viewer.chart.data.XYDataDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.chart.data.extract.AxisData;
import melrotra.item.type.AxisChartItemType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRChartXY;
import melrotra.remote.ri.chart.item.IRNumericXYItem;
import melrotra.remote.util.RemoteItemHelp;
import melrotra.util.MapOfListHelp;

import org.jfree.chart.JFreeChart;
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

public class ChartXYBuilder implements IJFreeChartBuilder{

    public ChartXYBuilder() {}
    
    /**
     * Every adapter must be an XYDataDatasetAdapter, as createDataSet produces, or the cast in the
     * loop throws ClassCastException. The shared axes are set at index 0 first, and the loop then
     * fills renderer and dataset slot i for adapter i. The result is a chart with one dataset
     * layer per distinct axis data.
     */
    public org.jfree.chart.JFreeChart createChartPanel(
            IRChart chart,
            IDatasetAdapter[] datasetAdapters)
            throws ChartException {
        try{
            IRChartXY chartXY = (IRChartXY)chart;
            TitleSet titles = chartXY.getTitles();
            NumberAxis xaxis = buildDomainAxis(titles);
            NumberAxis yaxis = buildRangeAxis(titles);
            // Holds the dataset actually plotted at each index, which may be the bar wrapper, so
            // that structureToXYOrTimeChart sees the same objects as the plot.
            XYDataset[] finalDataSets = new XYDataset[datasetAdapters.length];
            XYPlot plot = new XYPlot();
            plot.setDomainAxis(xaxis);
            plot.setRangeAxis(yaxis);
        
            for (int i = 0 ; i < datasetAdapters.length ; i++) {
                XYDataDatasetAdapter data = (XYDataDatasetAdapter)datasetAdapters[i];
                XYItemRenderer renderer = buildRenderer(data);
                renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
                XYDataset finalDataSet = data;
                AxisData axisData = data.getAxisData();
                AxisChartItemType type = axisData.getType();
                // Both bar types are wrapped in an XYBarDataset, using the bar width from
                // ChartWithAxesHelper.getMaxXBarSize. The unwrapped adapter stays in use for every
                // other type.
                if(type == AxisChartItemType.BAR || type == AxisChartItemType.BAR3D){
                    finalDataSet = new XYBarDataset(
                            data,
                            ChartWithAxesHelper.getMaxXBarSize(data));
                }
                finalDataSets[i] = finalDataSet;
                plot.setRenderer(i,renderer);
                plot.setDataset(i,finalDataSet);
                // A dataset that is not mapped here is drawn against the plot's primary axis at
                // index 0. For index 0 itself, this call replaces the shared y axis set before the
                // loop.
                if(axisData.hasOwnYAxis()){
                    plot.setRangeAxis(i,buildRangeAxis(titles));
                    plot.mapDatasetToRangeAxis(i,i);
                }
                if(axisData.hasOwnXAxis()){
                    plot.setDomainAxis(i,buildDomainAxis(titles));
                    plot.mapDatasetToDomainAxis(i,i);
                }
            }
        
            // Set after the loop, so the orientation covers every layer and all the extra axes.
            plot.setOrientation(JFreeChartHelper.convertBoolToOrientation(chartXY.isVertical()));
            JFreeChart panel = new JFreeChart(titles.getTitle(),JFreeChart.DEFAULT_TITLE_FONT,plot,true);
            // Runs only after the JFreeChart exists, because the helper is handed the finished
            // chart together with the plotted datasets.
            ChartWithAxesHelper.structureToXYOrTimeChart(chartXY,finalDataSets,panel);
            plot.setDomainGridlinesVisible(true);
            plot.setDomainGridlinePaint(chartXY.getAxesParams().getGridColor());
            return panel;
        }catch(RemoteException e){
            throw new ChartException(
                    "Building the chart panel for the chart "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " got",
                    e);
        }
    }
    
    /**
     * Each call returns a new axis instance, so a dataset with its own y axis never shares the
     * axis object with the others. The standard tick units let JFreeChart pick tick sizes suitable
     * for fractional values.
     */
    private NumberAxis buildRangeAxis(TitleSet titles) throws ChartException{
        NumberAxis axis = new NumberAxis(titles.getYLabel());
        axis.setStandardTickUnits(NumberAxis.createStandardTickUnits());
        return axis;
    }
    
    private NumberAxis buildDomainAxis(TitleSet titles) throws ChartException {
        // Like the range axis, this is a fresh instance on each call, so a dataset with its own x
        // axis gets an independent axis.
        NumberAxis axis = new NumberAxis(titles.getXLabel());
        /* The domain axis range is generated automatically and is not
         * forced to include 0.
         */
        axis.setAutoRangeIncludesZero(false);
        return axis;     
    }


    /**
     * The boolean pair passed to XYLineAndShapeRenderer is (lines, shapes). LINE draws lines only,
     * SCATTERED draws shapes only, and SCATTEREDLINE draws both. BAR and BAR3D share the plain
     * XYBarRenderer, and any other type throws ChartException.
     */
    private XYItemRenderer buildRenderer(XYDataDatasetAdapter dataset)
    throws ChartException {
        AxisData itemData = dataset.getAxisData();
        switch (itemData.getType()){
            case LINE: return new XYLineAndShapeRenderer(true,false);
            case LINE3D: return new XYLine3DRenderer();
            case BAR:
            case BAR3D: return new XYBarRenderer();
            case AREA: return new XYAreaRenderer();
            case SCATTERED: return new XYLineAndShapeRenderer(false,true);
            case SCATTEREDLINE: return new XYLineAndShapeRenderer(true,true);       
            default: throw new ChartException(
                    "Chart item type not recognized "
                    + itemData.getType());
        }
    }
    
    /**
     * Returns one adapter per distinct axis data, in the TreeMap's key order, and that order
     * becomes the dataset index in createChartPanel. For example, five items that carry two
     * distinct axis data values give an array of length 2. A chart with no items gives an empty
     * array and a plot with no datasets.
     */
    public IDatasetAdapter[] createDataSet(IRChart chart, IMessageView log)
    throws ChartException {
        IRChartXY xyChart = (IRChartXY)chart;
        IDatasetAdapter[] datasets;
        try{
            IRProject project = chart.getProject();
            Map<AxisData,List<IRNumericXYItem>> itemsPerAxis =
                mapItemsByAxisData(xyChart);
            datasets =
                new IDatasetAdapter[itemsPerAxis.size()];
            int i = 0;
            for( Map.Entry<AxisData,List<IRNumericXYItem>> entry :itemsPerAxis.entrySet() ){
                AxisData axisData = entry.getKey();
                List<IRNumericXYItem> items = entry.getValue();
                datasets[i++] =
                    new XYDataDatasetAdapter(
                            items.toArray(new IRNumericXYItem[items.size()]),
                            project,
                            axisData,
                            log);
            }
            return datasets;
        }catch(RemoteException e){
            throw new ChartException(
                    "Creating the dataset for the chart "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " got",
                    e);
        }
    }
     
    /**
     * Uses a TreeMap with no comparator, so AxisData keys must be Comparable. Items whose axis
     * data compare as equal end up under a single key, and they are therefore drawn as one
     * dataset.
     */
    private Map<AxisData,List<IRNumericXYItem>> mapItemsByAxisData(IRChartXY chart)
    throws ChartException{
        try {
            Map<AxisData,List<IRNumericXYItem>> map =
                new TreeMap<AxisData,List<IRNumericXYItem>>();
            for (IRNumericXYItem item : chart.getItems()) {
                MapOfListHelp.put(map,item.getAxisData(),item);
            }
            return map;
        }catch(RemoteException e){
            throw new ChartException(
                    "Mapping the items of the chart "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " by their axis data got",
                    e);
        }
    }
 
}
