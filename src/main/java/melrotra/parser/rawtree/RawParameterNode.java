/*
 * Leaf node holding the text between the quotes, without them. The parser stops at the next quote,
 * so the text never contains one; `toString` adds the quotes back so that printed trees show
 * parameters as written.
 */
package melrotra.parser.rawtree;

import java.util.Collections;
import java.util.List;

import melrotra.parser.NodeType;

/**
 * A parameter of the expression: the text between the double quotes.
 */
public class RawParameterNode implements IRawExpressionNode {

	private final String value;

	public RawParameterNode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public NodeType getNodeType() {
		return NodeType.PARAMETER;
	}

	public List<IRawExpressionNode> getChildren() {
		return Collections.emptyList();
	}

	@Override
	public String toString() {
		return "\"" + value + "\"";
	}
}
