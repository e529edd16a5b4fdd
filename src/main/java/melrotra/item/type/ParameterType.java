package melrotra.item.type;

/**
 * The type of a function parameter: Double, String, java.sql.Timestamp or Boolean values.
 */
public enum ParameterType {
	NUMERIC, TEXT, DATE, BOOLEAN
}
