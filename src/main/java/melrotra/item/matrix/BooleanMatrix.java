package melrotra.item.matrix;

/**
 * A matrix of BOOLEAN cells.
 */
public class BooleanMatrix extends Matrix {

	protected BooleanMatrix(MatrixData data, boolean base) {
		super(data, base);
	}
}
