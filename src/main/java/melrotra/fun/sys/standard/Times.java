package melrotra.fun.sys.standard;

/**
 * The cell-by-cell product of numeric matrices of equal size, into one numeric matrix.
 */
public class Times extends CellByCell {

	protected double apply(double left, double right) {
		return left * right;
	}

	protected String verb() {
		return "Multiplying";
	}
}
