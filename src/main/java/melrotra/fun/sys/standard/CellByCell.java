package melrotra.fun.sys.standard;

import melrotra.item.matrix.MatrixData;
import melrotra.item.template.FunctionException;
import melrotra.item.template.IFunction;
import melrotra.item.type.MatrixType;

/**
 * A numeric operation applied cell by cell to input matrices of equal size, folding them from the first to the last
 * into one numeric matrix of that size.
 */
public abstract class CellByCell implements IFunction {

	/**
	 * The operation's result for one cell, from the value folded so far and the next input's value.
	 */
	protected abstract double apply(double left, double right);

	/**
	 * The verb that names the operation in error messages.
	 */
	protected abstract String verb();

	public MatrixData[] calculate(MatrixData[] inputs, Object[] parameters, MatrixType[] outputTypes)
			throws FunctionException {
		int sizeX = inputs[0].getSizeX();
		int sizeY = inputs[0].getSizeY();
		Object[][] rows = new Object[sizeY][sizeX];
		for (int i = 0; i < inputs.length; i++) {
			MatrixData input = inputs[i];
			if (input.getSizeX() != sizeX || input.getSizeY() != sizeY) {
				throw new FunctionException(verb() + " the matrix " + input.getNamePackage() + " (" + input.getSizeX()
						+ "x" + input.getSizeY() + ") with a " + sizeX + "x" + sizeY + " matrix got a size mismatch");
			}
			for (int y = 0; y < sizeY; y++) {
				for (int x = 0; x < sizeX; x++) {
					double value = ((Double) input.getCell(x, y)).doubleValue();
					rows[y][x] = Double.valueOf(i == 0 ? value : apply(((Double) rows[y][x]).doubleValue(), value));
				}
			}
		}
		return new MatrixData[] { MatrixData.fromRows(null, MatrixType.NUMERIC, sizeX, sizeY, rows) };
	}
}
