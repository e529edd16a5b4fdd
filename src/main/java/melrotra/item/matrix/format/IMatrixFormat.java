package melrotra.item.matrix.format;

import java.text.DateFormat;
import java.text.DecimalFormat;

/**
 * How cell values are turned into text and back. The format getters return a new object on each call, so callers on
 * different threads never share one.
 */
public interface IMatrixFormat {

	char getDecimalSeparator();

	char getGroupingSeparator();

	String getDecimalPattern();

	String getDatePattern();

	String getDateTimePattern();

	String getTimePattern();

	/** The texts for true and false as "true;false". */
	String getBooleanPattern();

	/** True when dates are parsed strictly (not leniently). */
	boolean strictParsing();

	IBooleanFormat getBooleanFormat();

	DecimalFormat getDecimalFormat();

	DateFormat getDateTimeFormat();

	DateFormat getDateFormat();

	DateFormat getTimeFormat();
}
