package melrotra.item.template;

import melrotra.item.matrix.MatrixData;
import melrotra.item.type.MatrixType;

/**
 * The object that computes a function: from the input snapshots and the parameter values it gives one snapshot per
 * output (their names are ignored; the handler writes them into its output matrices).
 */
public interface IFunction {

	MatrixData[] calculate(MatrixData[] inputs, Object[] parameters, MatrixType[] outputTypes)
			throws FunctionException;
}
