/*
 * Leaf node for a matrix name as written, with no arguments; `toString` gives the bare name, so it
 * prints inside a parent as `standard.Plus[a, b]`.
 */
package melrotra.parser.rawtree;

import java.util.Collections;
import java.util.List;

import melrotra.parser.NodeType;

/**
 * A matrix named in the expression (name or name-package).
 */
public class RawMatrixNode implements IRawExpressionNode {

	private final String value;

	public RawMatrixNode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public NodeType getNodeType() {
		return NodeType.MATRIX;
	}

	public List<IRawExpressionNode> getChildren() {
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		return value;
	}
}
