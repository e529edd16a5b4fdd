package melrotra.remote.ri.chart;

import java.rmi.RemoteException;

import melrotra.item.chart.specific.Lego3DChartParams;

/**
 * A 3D chart drawn as blocks, one per bin.
 */
public interface IRLego3DChart extends IRChart3D {
	public Lego3DChartParams getParams() throws RemoteException;
}
