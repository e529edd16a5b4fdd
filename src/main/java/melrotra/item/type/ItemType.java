package melrotra.item.type;

/**
 * The kinds of item; the first five are the project trees, in this order.
 */
public enum ItemType {
	MATRIX, FUNCTION, PRESENTATION, CHART, TIMER, TEMPLATE
}
