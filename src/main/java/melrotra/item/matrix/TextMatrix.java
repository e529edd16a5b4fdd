package melrotra.item.matrix;

/**
 * A matrix of TEXT cells.
 */
public class TextMatrix extends Matrix {

	protected TextMatrix(MatrixData data, boolean base) {
		super(data, base);
	}
}
