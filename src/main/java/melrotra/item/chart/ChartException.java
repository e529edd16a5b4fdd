package melrotra.item.chart;

/**
 * A chart, its data or its extraction from the project's matrices failed.
 */
public class ChartException extends Exception {
	private static final long serialVersionUID = 1L;

	public ChartException(String message) {
		super(message);
	}

	public ChartException(String message, Throwable cause) {
		super(message, cause);
	}
}
