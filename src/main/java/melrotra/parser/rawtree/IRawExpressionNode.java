package melrotra.parser.rawtree;

import java.util.List;

import melrotra.parser.NodeType;

/**
 * An immutable node of the parsed expression, with names as written: a function (template name) with its arguments,
 * a matrix name or a parameter text.
 */
public interface IRawExpressionNode {

	String getValue();

	NodeType getNodeType();

	/** The arguments in order; empty for matrices and parameters. */
	List<IRawExpressionNode> getChildren();
}
