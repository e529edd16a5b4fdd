/*
 * Holds the default format values that a new MutableMatrixFormat starts from, plus one shared
 * read-only format built from them.
 */
package melrotra.item.matrix.format;

/**
 * The default format values, and a shared unmodifiable format holding them.
 */
public class DefaultMatrixFormat {

	public static final char DECIMAL_SEPARATOR = '.';

	public static final char GROUPING_SEPARATOR = ',';

	public static final String DECIMAL_PATTERN = "#0.######";

	public static final String DATE_PATTERN = "yyyy-MM-dd";

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static final String TIME_PATTERN = "HH:mm:ss";

	public static final String BOOLEAN_PATTERN = "T;.";

	public static final boolean STRICT_PARSING = true;

	/**
	 * A fresh MutableMatrixFormat holds exactly these defaults. The snapshot taken of it has no
	 * setters, so this shared instance cannot change.
	 */
	private static final IMatrixFormat instance = new ImmutableMatrixFormat(new MutableMatrixFormat());

	private DefaultMatrixFormat() {
	}

	public static IMatrixFormat getInstance() {
		return instance;
	}
}
