/*
 * Copies all eight values of another format once, in the constructor, into final fields and
 * returns them from then on. The format objects are still built new on each call by
 * AbstractMatrixFormat, so only the values are frozen.
 */
package melrotra.item.matrix.format;

/**
 * A snapshot of a format, unaffected by later changes of its source.
 */
public class ImmutableMatrixFormat extends AbstractMatrixFormat {

	private final char decimalSeparator;

	private final char groupingSeparator;

	private final String decimalPattern;

	private final String datePattern;

	private final String dateTimePattern;

	private final String timePattern;

	private final String booleanPattern;

	private final boolean strictParsing;

	/**
	 * The boolean pattern is copied without a check, so a bad one shows only when getBooleanFormat
	 * builds a BooleanFormat from it.
	 */
	public ImmutableMatrixFormat(IMatrixFormat source) {
		decimalSeparator = source.getDecimalSeparator();
		groupingSeparator = source.getGroupingSeparator();
		decimalPattern = source.getDecimalPattern();
		datePattern = source.getDatePattern();
		dateTimePattern = source.getDateTimePattern();
		timePattern = source.getTimePattern();
		booleanPattern = source.getBooleanPattern();
		strictParsing = source.strictParsing();
	}

	public char getDecimalSeparator() {
		return decimalSeparator;
	}

	public char getGroupingSeparator() {
		return groupingSeparator;
	}

	public String getDecimalPattern() {
		return decimalPattern;
	}

	public String getDatePattern() {
		return datePattern;
	}

	public String getDateTimePattern() {
		return dateTimePattern;
	}

	public String getTimePattern() {
		return timePattern;
	}

	public String getBooleanPattern() {
		return booleanPattern;
	}

	public boolean strictParsing() {
		return strictParsing;
	}
}
