package melrotra.item.type;

/**
 * The axis that the series of a high/low chart share.
 */
public enum AxisShared {
	DOMAIN, RANGE
}
