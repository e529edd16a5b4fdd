package melrotra.item.type;

/**
 * The side of a tool item where its menu opens.
 */
public enum Side {
	BOTTOM, RIGHT
}
