/*
 * Keeps a changeable set of format values, starting from DefaultMatrixFormat's, behind getters and
 * setters that all synchronize on this object. Format objects are built from the current values on
 * each call by AbstractMatrixFormat, so a change affects only formats built afterwards.
 */
package melrotra.item.matrix.format;

/**
 * The user's format (kept in the GUI settings), starting from the default values.
 */
public class MutableMatrixFormat extends AbstractMatrixFormat {

	/**
	 * Each field starts from its matching default, so a new object matches DefaultMatrixFormat
	 * until a setter or setFrom runs.
	 */
	private char decimalSeparator = DefaultMatrixFormat.DECIMAL_SEPARATOR;

	private char groupingSeparator = DefaultMatrixFormat.GROUPING_SEPARATOR;

	private String decimalPattern = DefaultMatrixFormat.DECIMAL_PATTERN;

	private String datePattern = DefaultMatrixFormat.DATE_PATTERN;

	private String dateTimePattern = DefaultMatrixFormat.DATE_TIME_PATTERN;

	private String timePattern = DefaultMatrixFormat.TIME_PATTERN;

	private String booleanPattern = DefaultMatrixFormat.BOOLEAN_PATTERN;

	private boolean strictParsing = DefaultMatrixFormat.STRICT_PARSING;

	/** Takes every value of the source. */
	public synchronized void setFrom(IMatrixFormat source) {
		// The source is read while this object's lock is held. The boolean pattern is taken as is
		// here, without the check that setBooleanPattern makes.
		decimalSeparator = source.getDecimalSeparator();
		groupingSeparator = source.getGroupingSeparator();
		decimalPattern = source.getDecimalPattern();
		datePattern = source.getDatePattern();
		dateTimePattern = source.getDateTimePattern();
		timePattern = source.getTimePattern();
		booleanPattern = source.getBooleanPattern();
		strictParsing = source.strictParsing();
	}

	public synchronized char getDecimalSeparator() {
		return decimalSeparator;
	}

	public synchronized void setDecimalSeparator(char decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	public synchronized char getGroupingSeparator() {
		return groupingSeparator;
	}

	public synchronized void setGroupingSeparator(char groupingSeparator) {
		this.groupingSeparator = groupingSeparator;
	}

	public synchronized String getDecimalPattern() {
		return decimalPattern;
	}

	public synchronized void setDecimalPattern(String decimalPattern) {
		// The pattern is not checked here; a pattern DecimalFormat rejects throws only later, when
		// getDecimalFormat builds the format.
		this.decimalPattern = decimalPattern;
	}

	public synchronized String getDatePattern() {
		return datePattern;
	}

	public synchronized void setDatePattern(String datePattern) {
		this.datePattern = datePattern;
	}

	public synchronized String getDateTimePattern() {
		return dateTimePattern;
	}

	public synchronized void setDateTimePattern(String dateTimePattern) {
		this.dateTimePattern = dateTimePattern;
	}

	public synchronized String getTimePattern() {
		return timePattern;
	}

	public synchronized void setTimePattern(String timePattern) {
		this.timePattern = timePattern;
	}

	public synchronized String getBooleanPattern() {
		return booleanPattern;
	}

	/** "textForTrue;textForFalse"; a pattern without two non-empty texts gives IllegalArgumentException. */
	public synchronized void setBooleanPattern(String booleanPattern) {
		// The BooleanFormat is built only as a check: a bad pattern throws before the field
		// changes, so the old pattern stays. For example, "yes;" throws and leaves the pattern
		// unchanged.
		new BooleanFormat(booleanPattern);
		this.booleanPattern = booleanPattern;
	}

	public synchronized boolean strictParsing() {
		return strictParsing;
	}

	public synchronized void setStrictParsing(boolean strictParsing) {
		// Only formats built later pick up the new setting; date formats already handed out keep
		// their leniency.
		this.strictParsing = strictParsing;
	}
}
