package melrotra.fun.sys.standard;

/**
 * The cell-by-cell difference of two numeric matrices of equal size: the first less the second.
 */
public class Minus extends CellByCell {

	protected double apply(double left, double right) {
		return left - right;
	}

	protected String verb() {
		return "Subtracting";
	}
}
