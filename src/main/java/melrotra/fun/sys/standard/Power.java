package melrotra.fun.sys.standard;

/**
 * The cell-by-cell power of two numeric matrices of equal size: the first raised to the second.
 */
public class Power extends CellByCell {

	protected double apply(double left, double right) {
		return Math.pow(left, right);
	}

	protected String verb() {
		return "Raising";
	}
}
