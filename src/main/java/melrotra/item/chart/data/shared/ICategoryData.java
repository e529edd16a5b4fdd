package melrotra.item.chart.data.shared;

/**
 * The source of the column labels of a category chart.
 */
public interface ICategoryData extends IChartData {
}
