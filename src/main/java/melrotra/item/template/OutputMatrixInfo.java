package melrotra.item.template;

import melrotra.item.type.MatrixType;

/**
 * An output matrix slot of a template.
 */
public class OutputMatrixInfo extends MatrixInfo {

	private static final long serialVersionUID = 1L;

	public OutputMatrixInfo(String name, MatrixType matrixType, String info) {
		super(name, matrixType, info);
	}
}
