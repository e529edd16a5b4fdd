package melrotra.item.events.chart;

/**
 * Told when the data of a chart item has changed; called off the UI thread.
 */
public interface IChartDataListener {

	void dataHasChanged(ChartDataEvent event);
}
