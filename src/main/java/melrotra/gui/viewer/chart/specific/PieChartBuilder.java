/*
 * Builds a JFreeChart pie chart from a remote pie chart. createDataSet returns a single
 * PieDatasetAdapter wrapping the chart, and createChartPanel reads only that first adapter. It
 * picks a 2D or 3D pie from the params, then sets the start angle, direction, transparency and one
 * colour per section. A GUIException from the adapter and a RemoteException from the remote calls
 * both become ChartException.
 */
package melrotra.gui.viewer.chart.specific;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.IMessageView;
import melrotra.gui.viewer.chart.IJFreeChartBuilder;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.gui.viewer.chart.data.PieDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.SeriesColors;
import melrotra.item.chart.data.extract.PieExtractor;
import melrotra.item.chart.specific.PieChartParams;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRPieChart;
import melrotra.remote.util.RemoteItemHelp;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.util.Rotation;

public class PieChartBuilder implements IJFreeChartBuilder {

    /**
     * Only data[0] is used, so an empty array throws ArrayIndexOutOfBoundsException. The factory
     * flags turn the legend and tooltips on and URLs off.
     */
    public JFreeChart createChartPanel(IRChart chart, IDatasetAdapter[] data)
    throws ChartException{
        try{
            PieDatasetAdapter dataset = (PieDatasetAdapter)data[0];
            IRPieChart pieChart = (IRPieChart)chart;
            PieChartParams params = pieChart.getParams();

            JFreeChart panel = null;
            if(params.isAs3D()){
                panel = ChartFactory.createPieChart3D(
                        params.getTitle(), dataset, true, true, false);
            }else{
                panel = ChartFactory.createPieChart(
                        params.getTitle(), dataset, true, true, false);    
            }
            //Configure the panel
            PiePlot plot = (PiePlot) panel.getPlot();
            plot.setBackgroundPaint(pieChart.getBackground());
            plot.setStartAngle(params.getStartAngle());
            plot.setDirection(
                    params.isClockwise()
                    ? Rotation.CLOCKWISE
                    : Rotation.ANTICLOCKWISE);
            // An alpha of 0.5 draws the sections half transparent.
            plot.setForegroundAlpha(0.50f);
            plot.setNoDataMessage("No data to display");            

            SeriesColors seriesColors = params.getSectionsColors();
            // The section count comes from a fresh extraction of the pie values, not from the
            // dataset. For example, four values give sections 0 to 3, painted with colours 0 to 3.
            double[] values =
                new PieExtractor(chart.getProject()).getValues(pieChart.getPieData());
            for (int i = 0; i < values.length; i++){
                plot.setSectionPaint(i, seriesColors.getColor(i));
            }
            return panel;
        }catch(RemoteException e){
            throw new ChartException("Creating the panel for the chart "
                    + RemoteItemHelp.getNamePackage(chart),
                    e);
        }
    }
    
    /**
     * Always returns exactly one adapter, which matches createChartPanel reading only index 0.
     */
    public IDatasetAdapter[] createDataSet(IRChart chart, IMessageView log)
    throws ChartException {
        try{
            return new PieDatasetAdapter[]{
                    new PieDatasetAdapter((IRPieChart)chart,log)};
        }catch(GUIException e){
            throw new ChartException(
                    "Creating the dataset for the chart "
                    + RemoteItemHelp.getNamePackage(chart)
                    + " got",
                    e);
        }
    }
}
