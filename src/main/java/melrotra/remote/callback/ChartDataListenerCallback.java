package melrotra.remote.callback;

import java.rmi.RemoteException;

import melrotra.item.events.chart.IChartDataListener;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.remote.ri.chart.IRChartDataListener;

/**
 * Carries the data changes of a chart item to a local chart data listener. Exported only by RemoteItemHelp when the item is remote.
 */
public class ChartDataListenerCallback implements IRChartDataListener {

	private final IChartDataListener listener;

	public ChartDataListenerCallback(IChartDataListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the wrapped local listener, to find a registration again
	 */
	public IChartDataListener getListener() {
		return listener;
	}

	@Override
	public void dataHasChanged(ChartDataEvent event) throws RemoteException {
		listener.dataHasChanged(event);
	}
}
