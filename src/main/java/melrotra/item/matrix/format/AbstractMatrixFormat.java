/*
 * Turns the separator and pattern values a subclass supplies into new java.text format objects on
 * each call. A caller can therefore use or adjust its object without touching anyone else's, and
 * subclasses only supply the raw values.
 */
package melrotra.item.matrix.format;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

/**
 * The format objects built from the pattern values of a format, new on each call.
 */
public abstract class AbstractMatrixFormat implements IMatrixFormat {

	public IBooleanFormat getBooleanFormat() {
		return new BooleanFormat(getBooleanPattern());
	}

	public DecimalFormat getDecimalFormat() {
		// Starts from the default locale's symbols and overrides only the two separators; other
		// symbols, such as the minus sign, stay the locale's.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(getDecimalSeparator());
		symbols.setGroupingSeparator(getGroupingSeparator());
		return new DecimalFormat(getDecimalPattern(), symbols);
	}

	public DateFormat getDateTimeFormat() {
		return buildDateFormat(getDateTimePattern());
	}

	public DateFormat getDateFormat() {
		return buildDateFormat(getDatePattern());
	}

	public DateFormat getTimeFormat() {
		return buildDateFormat(getTimePattern());
	}

	private DateFormat buildDateFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing means non-lenient, so a date such as month 13 is rejected instead of
		// being rolled into the next year.
		format.setLenient(!strictParsing());
		return format;
	}
}
