package melrotra.item.matrix;

/**
 * A matrix of TEXT cells.
 */
public class TextMatrix extends Matrix {

	private static final long serialVersionUID = 1L;

	protected TextMatrix(MatrixData data, boolean base) {
		super(data, base);
	}
}
