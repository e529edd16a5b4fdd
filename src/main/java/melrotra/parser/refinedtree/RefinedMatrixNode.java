/*
 * Wraps a project matrix, known by name and element type, as an expression node of the refined
 * tree that reports itself as a matrix node.
 */
package melrotra.parser.refinedtree;

import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.type.MatrixType;
import melrotra.parser.NodeType;

/**
 * An existing matrix of the project used as an argument.
 */
public class RefinedMatrixNode implements IRefinedExpressionNode {

	private final MatrixDefinition definition;

	public RefinedMatrixNode(NameAndPackage namePackage, MatrixType type) {
		// The definition is built once here, and getDefinition returns this same object every
		// time.
		this.definition = new MatrixDefinition(namePackage, type);
	}

	public NodeType getNodeType() {
		return NodeType.MATRIX;
	}

	public MatrixDefinition getDefinition() {
		return definition;
	}
}
