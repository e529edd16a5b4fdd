package melrotra.parser;

/**
 * The kinds of node of an expression tree.
 */
public enum NodeType {
	FUNCTION, MATRIX, PARAMETER
}
