package melrotra.item.matrix.format;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses a timestamp written in the date-time pattern, the date pattern or the fixed form "yyyy-MM-dd HH:mm:ss".
 */
public class ParseTimestamp {

	private ParseTimestamp() {
	}

	/** The whole text must match one of the forms; otherwise ParseException. */
	public static Timestamp parse(String text, IMatrixFormat format) throws ParseException {
		String trimmed = text.trim();
		SimpleDateFormat fixed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		fixed.setLenient(false);
		DateFormat[] formats = { format.getDateTimeFormat(), format.getDateFormat(), fixed };
		for (DateFormat f : formats) {
			ParsePosition pos = new ParsePosition(0);
			Date date = f.parse(trimmed, pos);
			if (date != null && pos.getIndex() == trimmed.length()) {
				return new Timestamp(date.getTime());
			}
		}
		throw new ParseException("The text '" + text + "' is not a date in the form " + format.getDateTimePattern()
				+ " or " + format.getDatePattern(), 0);
	}
}
