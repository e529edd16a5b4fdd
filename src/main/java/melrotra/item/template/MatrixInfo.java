package melrotra.item.template;

import java.io.Serializable;

import melrotra.item.type.MatrixType;

/**
 * A matrix slot of a template: its name, the matrix type it takes and a description.
 */
public abstract class MatrixInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final MatrixType matrixType;

	private final String info;

	protected MatrixInfo(String name, MatrixType matrixType, String info) {
		this.name = name;
		this.matrixType = matrixType;
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public MatrixType getMatrixType() {
		return matrixType;
	}

	public String getInfo() {
		return info;
	}
}
