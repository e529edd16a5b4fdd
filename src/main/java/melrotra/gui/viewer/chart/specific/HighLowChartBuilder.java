/*
 * Builds a combined JFreeChart for high-low (OHLC) charts. createDataSet makes one
 * HighLowDatasetAdapter per remote item. createChartPanel gives each adapter its own XYPlot
 * subplot with a candlestick or high-low renderer, then stacks the subplots in a
 * CombinedDomainXYPlot or a CombinedRangeXYPlot, depending on which axis the chart params mark as
 * shared. Each subplot carries only its unshared axis, because the combined plot supplies the
 * shared one. structureToChart then paints every subplot from the chart's series colours and
 * candlestick colours.
 */
package melrotra.gui.viewer.chart.specific;

import java.rmi.RemoteException;

import melrotra.gui.IMessageView;
import melrotra.gui.viewer.chart.IJFreeChartBuilder;
import melrotra.gui.viewer.chart.JFreeChartHelper;
import melrotra.gui.viewer.chart.data.HighLowDatasetAdapter;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.SeriesColorsParams;
import melrotra.item.chart.data.SeriesColors;
import melrotra.item.chart.data.TitleSet;
import melrotra.item.chart.specific.HighLowChartParams;
import melrotra.item.type.AxisShared;
import melrotra.item.type.HighLowChartItemType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRHighLowChart;
import melrotra.remote.ri.chart.item.IRHighLowItem;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.OHLCDataset;

public class HighLowChartBuilder implements IJFreeChartBuilder {
    
    
    /**
     * Every adapter must be a HighLowDatasetAdapter or the cast throws ClassCastException. Subplot
     * i is built from adapter i, so subplot order follows the item order from createDataSet.
     */
    public JFreeChart createChartPanel(
            IRChart chart,
            IDatasetAdapter[] datasetAdapters)
            throws ChartException {
        try{
            IRHighLowChart hlChart = (IRHighLowChart)chart;
            TitleSet titles = hlChart.getTitles();
            OHLCDataset[] datasets = new OHLCDataset[datasetAdapters.length];
            XYPlot[] plots = new XYPlot[datasetAdapters.length];
            for (int i = 0 ; i < datasetAdapters.length ; ++i) {
                HighLowDatasetAdapter data = (HighLowDatasetAdapter)datasetAdapters[i];
                XYItemRenderer renderer;
                // Only the CANDLESTICK item type gets a CandlestickRenderer, which also draws
                // volume bars. Every other item type is drawn with a HighLowRenderer.
                if(data.getItemType() == HighLowChartItemType.CANDLESTICK){
                    CandlestickRenderer rend = new CandlestickRenderer();
                    rend.setDrawVolume(true);
                    renderer = rend;
                } else {
                    renderer = new HighLowRenderer();
                }
                OHLCDataset dataset = data;
                datasets[i] = dataset;           
                XYPlot subplot;
                // The XYPlot constructor takes (dataset, domainAxis, rangeAxis, renderer). When
                // the domain is shared, only a range axis is given, and the CombinedDomainXYPlot
                // later supplies the date axis. Otherwise only the date axis is given, and the
                // CombinedRangeXYPlot supplies the range axis. The renderer passed here is null
                // and is set on the next step.
                if(hlChart.getParams().getAxisShared() == AxisShared.DOMAIN){
                    NumberAxis yaxis = buildRangeAxis(titles);
                    subplot = new XYPlot(dataset,null,yaxis,null);
                }else{
                    DateAxis xaxis = buildDomainAxis(titles);
                    subplot = new XYPlot(dataset,xaxis,null,null);
                }
                subplot.setRenderer(renderer);
                plots[i] = subplot;
            }
            
            XYPlot plot;
            
            // The same shared-axis test as in the loop, so every subplot lacks exactly the axis
            // that the combined plot provides. Each subplot is added with weight 1, so all of them
            // get equal space, with a gap of 10 between them.
            if(hlChart.getParams().getAxisShared() == AxisShared.DOMAIN){
                DateAxis dateAxis = new DateAxis("Domain");
                dateAxis.setAutoRange(true);
                CombinedDomainXYPlot combinedPlot =
                    new CombinedDomainXYPlot(dateAxis);
                for(XYPlot subplot : plots){
                    combinedPlot.add(subplot, 1);
                }
                combinedPlot.setGap(10.0);
                plot = combinedPlot;
            } else {
                NumberAxis numberAxis = 
                    new NumberAxis("Range");
                numberAxis.setAutoRange(true);
                CombinedRangeXYPlot combinedPlot =
                    new CombinedRangeXYPlot(numberAxis);
                for(XYPlot subplot : plots){
                    combinedPlot.add(subplot,1);
                }
                combinedPlot.setGap(10.0);
                plot = combinedPlot;
            }
            // Set on the combined plot, not on each subplot.
            plot.setOrientation(JFreeChartHelper.convertBoolToOrientation(hlChart.isVertical()));
            // return a new chart containing the combined plot...
            JFreeChart panel = new JFreeChart(
                    titles.getTitle(),
                    JFreeChart.DEFAULT_TITLE_FONT,
                    plot,
                    true);
            // Receives the subplots rather than the combined plot, because series and candlestick
            // colours are held by each subplot's own renderer.
            structureToChart(hlChart,plots);
            return panel;
        }catch(RemoteException e){
            throw new ChartException("Creating the chart panel for the chart "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " got",e);
        }
    }
    
    /**
     * Public and static, so it needs only the chart and the subplots, not a builder instance. For
     * each subplot it sets the background and range gridline colour, paints series 0 in the next
     * series colour, and for a candlestick renderer also applies the volume, up and down colours
     * from the high-low params.
     */
    public static void structureToChart(IRHighLowChart chart, XYPlot[] xyplots)
    throws ChartException {
        try{
            SeriesColorsParams paramsC = chart.getAxesParams();
            SeriesColors colors = paramsC.getSeriesColors();
                         
            //set default things on the xyPlots representing each data set...
            int series = 0;
            HighLowChartParams params = chart.getParams();
            for(XYPlot plot : xyplots){
                plot.setBackgroundPaint(chart.getBackground());
                plot.setRangeGridlinePaint(paramsC.getGridColor());
                //get the renderer from the plot to set the series colors.
                XYItemRenderer renderer = plot.getRenderer();
                //each plot holds one series, colored in turn from the series colors.
                renderer.setSeriesPaint(
                        0,
                        colors.getColor(series++));
                
                if(renderer instanceof CandlestickRenderer){
                    //this kind of renderer also draws the volume
                    CandlestickRenderer candleR = (CandlestickRenderer)renderer;
                    candleR.setVolumePaint(params.getVolumeColor());
                    candleR.setUpPaint(params.getUpColor());
                    candleR.setDownPaint(params.getDownColor());
                }
            }        
        } catch(RemoteException e) {
            throw new ChartException("Copying the chart content of "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " to the chart viewer got",
                    e)  ;
        }      
    }
    
    /**
     * Not forcing zero into the range lets the prices fill the axis. For example, values between
     * 100 and 120 get an axis near 100–120 rather than 0–120.
     */
    private NumberAxis buildRangeAxis(TitleSet titles) throws ChartException{
        NumberAxis axis = new NumberAxis(titles.getYLabel());
        axis.setAutoRangeIncludesZero(false);
        return axis;
    }
    /**
     * Pads each end of the date range by 2 percent of its length. For example, data spanning 100
     * days gets about 2 days of margin before the first point and after the last.
     */
    private DateAxis buildDomainAxis(TitleSet titles) throws ChartException {
        DateAxis axis = new DateAxis(titles.getXLabel());
        axis.setLowerMargin(0.02);
        axis.setUpperMargin(0.02);
        return axis;
    }
    
    /**
     * Wraps each item alone in its own adapter, passing the item's own type, so that each item
     * becomes a separate subplot. An empty item array gives an empty result and a combined plot
     * with no subplots.
     */
    public IDatasetAdapter[] createDataSet(IRChart chart, IMessageView log)
    throws ChartException {
        IRHighLowChart hlChart = (IRHighLowChart)chart;
        IDatasetAdapter[] datasets;
        try{
            IRHighLowItem[] items = hlChart.getItems();
            datasets = new IDatasetAdapter[items.length];
            IRProject project = chart.getProject();
            for(int i = 0 ; i < datasets.length ; ++i){
                IRHighLowItem currentItem = items[i];
                datasets[i] =
                    new HighLowDatasetAdapter(
                            new IRHighLowItem[]{currentItem},
                            project,
                            currentItem.getItemType(),
                            log);
            }
            return datasets;            
        }catch(RemoteException e){
            throw new ChartException(
                    "Creating the data set for the high low chart "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " got",
                    e);
        }
    }

}
