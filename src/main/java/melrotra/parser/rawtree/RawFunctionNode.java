/*
 * Immutable call node: a template name and its arguments.
 */
package melrotra.parser.rawtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melrotra.parser.NodeType;

/**
 * A call of a template (by name or name-package) with its arguments.
 */
public class RawFunctionNode implements IRawExpressionNode {

	private final String value;

	private final List<IRawExpressionNode> children;

	public RawFunctionNode(String value, List<IRawExpressionNode> children) {
		this.value = value;
		// Copying into an unmodifiable list means later changes to the caller's list do not reach
		// the tree.
		this.children = Collections.unmodifiableList(new ArrayList<IRawExpressionNode>(children));
	}

	public String getValue() {
		return value;
	}

	public NodeType getNodeType() {
		return NodeType.FUNCTION;
	}

	public List<IRawExpressionNode> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		// Prints the name followed by the list, for example `standard.Plus[a, b]`.
		return value + children;
	}
}
