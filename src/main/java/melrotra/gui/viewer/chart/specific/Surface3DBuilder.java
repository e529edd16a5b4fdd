/*
 * Creates a new Surface3DChartHandler for each chart it is given; the handler sets its scaling and
 * loads its data as it is built.
 */
package melrotra.gui.viewer.chart.specific;

import melrotra.gui.viewer.chart.IFreeHepBuilder;
import melrotra.gui.viewer.chart.IFreeHepHandler;
import melrotra.item.chart.ChartException;
import melrotra.remote.ri.chart.IRChart;

public class Surface3DBuilder implements IFreeHepBuilder {

    public IFreeHepHandler createHandler(IRChart chart)
        throws ChartException {
        return new Surface3DChartHandler(chart);
    }

}
