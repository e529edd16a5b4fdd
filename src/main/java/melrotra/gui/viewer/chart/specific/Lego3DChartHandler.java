/*
 * Keeps a LegoPlotWithExport in step with a remote lego 3D chart. The constructor casts the chart
 * and calls updateStructure. That method copies the log scaling, display flags and sparsify
 * threshold onto the plot, then loads the chart's current 3D data through updateData. updateData
 * can also be called on its own with new data, and it refreshes the same plot object that getPlot
 * returns.
 */
package melrotra.gui.viewer.chart.specific;

import java.rmi.RemoteException;

import melrotra.gui.viewer.chart.IFreeHepHandler;
import melrotra.gui.viewer.chart.LegoPlotWithExport;
import melrotra.gui.viewer.chart.data.Chart3DDataAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.chart.specific.Lego3DChartParams;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRLego3DChart;

import org.freehep.j3d.plot.Plot3D;

public class Lego3DChartHandler implements IFreeHepHandler{

    private LegoPlotWithExport plot;
    private IRLego3DChart legoChart;
    
    /**
     * The chart must be an IRLego3DChart or the cast throws ClassCastException. The plot must
     * exist before updateStructure runs, because that method writes straight onto it.
     */
    public Lego3DChartHandler(IRChart chart) throws ChartException {
        this.legoChart = (IRLego3DChart)chart;
        plot = new LegoPlotWithExport();
        updateStructure();
    }
    
    public Plot3D getPlot() throws ChartException {
        return plot;
    }
    
    
    /**
     * The plot settings are applied before updateData loads the data. A RemoteException from any
     * of these getters, including the data fetch, is rethrown as ChartException.
     */
    public void updateStructure() throws ChartException {
        try{
            plot.setLogZscaling(legoChart.isLogZScaling());
            Lego3DChartParams lego3DParams = legoChart.getParams();
            plot.setDrawBlocks(lego3DParams.isDrawBlocks());
            plot.setLinesWhileAnim(lego3DParams.isLinesWhileAmin());
            plot.setSparsifyThreshold(lego3DParams.getSparsifyThreshold());
            //Initialize the viewer with data.
            updateData(legoChart.get3DData());
        }catch(RemoteException e){
            throw new ChartException(
                    "Updating the chart in the GUI with the chart information got",
                    e);
        }
    }

    /**
     * The data must be a Chart3DData or the cast throws ClassCastException. The project is fetched
     * from the remote chart on every call.
     */
    public void updateData(IChartData data) throws ChartException {
        try{
            plot.setData(new Chart3DDataAdapter((Chart3DData)data,legoChart.getProject()));
        }catch(RemoteException e){
            throw new ChartException(
                    "Updating the chart in the GUI with the chart data got",
                    e);
        }
    }
}
