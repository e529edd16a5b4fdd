package melrotra.parser.refinedtree;

import melrotra.parser.NodeType;

/**
 * A node of the refined expression tree: names resolved to templates and matrices, parameters typed.
 */
public interface IRefinedExpressionNode {

	NodeType getNodeType();
}
