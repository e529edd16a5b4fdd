/*
 * Keeps a SurfacePlotWithExport in step with a remote surface 3D chart. The constructor casts the
 * chart and runs updateStructure, which sets log z scaling and loads the current 3D data through
 * updateData. updateData alone replaces the data on the same plot that getPlot returns.
 */
package melrotra.gui.viewer.chart.specific;

import java.rmi.RemoteException;

import melrotra.gui.viewer.chart.IFreeHepHandler;
import melrotra.gui.viewer.chart.SurfacePlotWithExport;
import melrotra.gui.viewer.chart.data.Chart3DDataAdapter;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRSurface3DChart;
import melrotra.remote.util.RemoteItemHelp;

import org.freehep.j3d.plot.Plot3D;

public class Surface3DChartHandler implements IFreeHepHandler{

    private SurfacePlotWithExport plot;
    private IRSurface3DChart surfaceChart;
    
    /**
     * The chart must be an IRSurface3DChart or the cast throws ClassCastException. The plot is
     * created first because updateStructure writes to it.
     */
    public Surface3DChartHandler(IRChart chart) throws ChartException {
        this.surfaceChart = (IRSurface3DChart)chart;
        plot = new SurfacePlotWithExport();
        updateStructure();
    }
    
    public Plot3D getPlot() throws ChartException {
        return plot;
    }
    
    
    public void updateStructure() throws ChartException {
        try{
            plot.setLogZscaling(surfaceChart.isLogZScaling());
            //Initialize the viewer with data.
            updateData(surfaceChart.get3DData());
        }catch(RemoteException e){
            throw new ChartException(
                    "Updating the viewer structure with the 3D chart's "
                    + RemoteItemHelp.getNamePackage(surfaceChart)
                    + " data got ",
                    e);
        }
    }

    /**
     * The data must be a Chart3DData or the cast throws ClassCastException. The project is fetched
     * remotely on each call, so each update asks the remote chart again.
     */
    public void updateData(IChartData data) throws ChartException {
        try{
            IRProject project = surfaceChart.getProject();
            plot.setData(new Chart3DDataAdapter((Chart3DData)data,project));
        }catch(RemoteException e){
            throw new ChartException("Plotting the surface chart data got ",e);
        }
    }
}
