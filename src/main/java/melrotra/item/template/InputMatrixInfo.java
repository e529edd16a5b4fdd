package melrotra.item.template;

import melrotra.item.type.MatrixType;

/**
 * An input matrix slot of a template.
 */
public class InputMatrixInfo extends MatrixInfo {

	private static final long serialVersionUID = 1L;

	public InputMatrixInfo(String name, MatrixType matrixType, String info) {
		super(name, matrixType, info);
	}
}
