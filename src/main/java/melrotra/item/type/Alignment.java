package melrotra.item.type;

/**
 * The horizontal alignment of a value in a cell.
 */
public enum Alignment {
	LEFT, RIGHT, CENTER
}
