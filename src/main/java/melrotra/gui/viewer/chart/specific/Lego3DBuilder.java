/*
 * Creates a new Lego3DChartHandler for each chart it is given; the handler loads the chart's
 * settings and data as it is built.
 */
package melrotra.gui.viewer.chart.specific;

import melrotra.gui.viewer.chart.IFreeHepBuilder;
import melrotra.gui.viewer.chart.IFreeHepHandler;
import melrotra.item.chart.ChartException;
import melrotra.remote.ri.chart.IRChart;

public class Lego3DBuilder implements IFreeHepBuilder {

    public IFreeHepHandler createHandler(IRChart chart)
        throws ChartException {
        return new Lego3DChartHandler(chart);
    }

}
