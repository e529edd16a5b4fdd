/*
 * Builds NUMERIC matrices, either from a ready snapshot or, for a new base matrix, from a double
 * grid boxed cell by cell into the Object rows that MatrixData.fromRows expects.
 */
package melrotra.item.matrix;

import melrotra.item.NameAndPackage;
import melrotra.item.type.MatrixType;

/**
 * A matrix of NUMERIC (double) cells.
 */
public class NumericMatrix extends Matrix {

	private static final long serialVersionUID = 1L;

	protected NumericMatrix(MatrixData data, boolean base) {
		super(data, base);
	}

	/** A base matrix holding the values rows[y][x]. */
	public NumericMatrix(NameAndPackage namePackage, double[][] rows) {
		super(MatrixData.fromRows(namePackage, MatrixType.NUMERIC, toObjects(rows)), true);
	}

	/**
	 * Each row keeps its own length, so a ragged grid stays ragged. fromRows sizes the matrix by
	 * the first row, so shorter rows get 0 cells and cells past that length are dropped.
	 */
	private static Object[][] toObjects(double[][] rows) {
		Object[][] result = new Object[rows.length][];
		for (int y = 0; y < rows.length; y++) {
			result[y] = new Object[rows[y].length];
			for (int x = 0; x < rows[y].length; x++) {
				result[y][x] = Double.valueOf(rows[y][x]);
			}
		}
		return result;
	}
}
