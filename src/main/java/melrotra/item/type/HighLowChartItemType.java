package melrotra.item.type;

/**
 * How a high/low series is drawn: as candlesticks or as plain high/low bars.
 */
public enum HighLowChartItemType {
	CANDLESTICK, HIGHLOW
}
