package melrotra.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Timestamps as text ("yyyy-MM-dd HH:mm:ss") and as calendars, in the default time zone.
 */
public class TimestampUtil {

	/** Raised when a text is not a (partial) timestamp. */
	public static class TimestampParseException extends Exception {

		private static final long serialVersionUID = 1L;

		public TimestampParseException(String message) {
			super(message);
		}
	}

	private static final Pattern PARTIAL = Pattern.compile(
			"(\\d{4})(?:-(\\d{1,2})(?:-(\\d{1,2})(?:[ T](\\d{1,2})(?::(\\d{1,2})(?::(\\d{1,2})(?:\\.\\d*)?)?)?)?)?)?");

	/**
	 * The text of the timestamp, "yyyy-MM-dd HH:mm:ss"; "" for null.
	 */
	public static String asStringTimestamp(Timestamp t) {
		if (t == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
	}

	/**
	 * Parses a timestamp of which only the leading fields may be given ("2024", "2024-05-17 10:30", ...); the
	 * missing fields take their minimum.
	 */
	public static Timestamp fromPartialString(String s) throws TimestampParseException {
		Matcher m = PARTIAL.matcher(s.trim());
		if (!m.matches()) {
			throw new TimestampParseException("The text '" + s + "' is not a timestamp like yyyy-MM-dd HH:mm:ss");
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setLenient(false);
		cal.set(Integer.parseInt(m.group(1)), field(m.group(2), 1) - 1, field(m.group(3), 1), field(m.group(4), 0),
				field(m.group(5), 0), field(m.group(6), 0));
		try {
			return new Timestamp(cal.getTimeInMillis());
		} catch (IllegalArgumentException e) {
			throw new TimestampParseException("The text '" + s + "' has a field out of range");
		}
	}

	private static int field(String text, int missing) {
		return text == null ? missing : Integer.parseInt(text);
	}

	public static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** Today at 00:00:00. */
	public static Timestamp today() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return fromCalendar(cal);
	}

	public static Calendar toCalendar(Timestamp t) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(t.getTime());
		return cal;
	}

	public static Timestamp fromCalendar(Calendar c) {
		return new Timestamp(c.getTimeInMillis());
	}
}
