package melrotra.fun.sys.standard;

/**
 * The cell-by-cell quotient of two numeric matrices of equal size: the first divided by the second.
 */
public class Divide extends CellByCell {

	protected double apply(double left, double right) {
		return left / right;
	}

	protected String verb() {
		return "Dividing";
	}
}
