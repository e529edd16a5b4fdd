package melrotra.item.matrix.memory;

import melrotra.item.matrix.format.IMatrixFormat;

/**
 * Type-specific access to the cells of a matrix snapshot ({@link melrotra.item.matrix.MatrixData#getValuesAsObjArr()}
 * layout: one typed array per column). Cell (x, y) is column x, row y.
 */
public interface IMatrixMemory {

	boolean equals(Object[] values1, int x1, int y1, Object[] values2, int x2, int y2);

	/** The cell as display text, the same as ObjectStringAdapter.format of convertValueToObject. */
	String getItemAsString(int x, int y, Object[] values, IMatrixFormat format);

	/** The cell as Double, String, Timestamp or Boolean. */
	Object convertValueToObject(Object[] values, int x, int y);

	/**
	 * Builds the layout for sizeX columns and sizeY rows from rows[y][x] cell objects; missing or null cells take
	 * the type's empty value. A cell of the wrong class gives IllegalArgumentException.
	 */
	Object[] buildValues(int sizeX, int sizeY, Object[][] rows);

	/** A deep copy of the layout. */
	Object[] copyValues(Object[] values);
}
