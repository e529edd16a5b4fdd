package melrotra.fun.sys.standard;

/**
 * The cell-by-cell sum of numeric matrices of equal size, into one numeric matrix.
 */
public class Plus extends CellByCell {

	protected double apply(double left, double right) {
		return left + right;
	}

	protected String verb() {
		return "Adding";
	}
}
