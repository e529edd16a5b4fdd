package melrotra.item.matrix;

/**
 * A matrix of DATE cells.
 */
public class DateMatrix extends Matrix {

	private static final long serialVersionUID = 1L;

	protected DateMatrix(MatrixData data, boolean base) {
		super(data, base);
	}
}
