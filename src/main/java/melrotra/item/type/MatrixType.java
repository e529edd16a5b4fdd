package melrotra.item.type;

/**
 * The type of the values of a matrix; the GUI indexes them by ordinal.
 */
public enum MatrixType {
	NUMERIC, TEXT, DATE, BOOLEAN
}
