package melrotra.item.matrix;

/**
 * A matrix of DATE cells.
 */
public class DateMatrix extends Matrix {

	protected DateMatrix(MatrixData data, boolean base) {
		super(data, base);
	}
}
