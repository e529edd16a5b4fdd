package melrotra.item.matrix;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.type.MatrixType;

/**
 * Describes a matrix a function creates as its output (name and type).
 */
public class OutputMatrixDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage namePackage;

	private final MatrixType type;

	public OutputMatrixDefinition(NameAndPackage namePackage, MatrixType type) {
		this.namePackage = namePackage;
		this.type = type;
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public MatrixType getMatrixType() {
		return type;
	}
}
