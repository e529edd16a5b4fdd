package melrotra.item.matrix;

import melrotra.item.NameAndPackage;
import melrotra.item.type.MatrixType;

/**
 * Describes a matrix a function creates as its output (name and type).
 */
public class OutputMatrixDefinition extends MatrixDefinition {

	private static final long serialVersionUID = 2L;

	public OutputMatrixDefinition(NameAndPackage namePackage, MatrixType type) {
		super(namePackage, type);
	}
}
