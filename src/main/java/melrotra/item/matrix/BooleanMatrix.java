package melrotra.item.matrix;

/**
 * A matrix of BOOLEAN cells.
 */
public class BooleanMatrix extends Matrix {

	private static final long serialVersionUID = 1L;

	protected BooleanMatrix(MatrixData data, boolean base) {
		super(data, base);
	}
}
