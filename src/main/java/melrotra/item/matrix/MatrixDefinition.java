package melrotra.item.matrix;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.type.MatrixType;

/**
 * Names a matrix (name and type), e.g. an existing matrix as the input of a function to add; the outputs of a
 * function are {@link OutputMatrixDefinition}s.
 */
public class MatrixDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage namePackage;

	private final MatrixType type;

	public MatrixDefinition(NameAndPackage namePackage, MatrixType type) {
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
