package melrotra.item.type;

/**
 * The kind of a text parameter: short text, large text or file path (indexed by ordinal).
 */
public enum ParameterTextType {
	SMALL_TEXT, LARGE_TEXT, FILE
}
