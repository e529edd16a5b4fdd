package melrotra.item.matrix.string;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ParseTimestamp;
import melrotra.item.type.MatrixType;

/**
 * Converts a cell value (Double, String, Timestamp, Boolean) to its display text and back, by the matrix type.
 */
public class ObjectStringAdapter {

	private ObjectStringAdapter() {
	}

	/** The display text of a cell; never null ("" for a null value). */
	public static String format(Object value, MatrixType type, IMatrixFormat format) {
		if (value == null) {
			return "";
		}
		switch (type) {
		case NUMERIC:
			return format.getDecimalFormat().format(((Number) value).doubleValue());
		case DATE:
			return format.getDateTimeFormat().format((Date) value);
		case BOOLEAN:
			return format.getBooleanFormat().format(((Boolean) value).booleanValue());
		default:
			return value.toString();
		}
	}

	/** The cell value of a text (the whole text must parse); a bad text gives ParseException. */
	public static Object parse(String text, MatrixType type, IMatrixFormat format) throws ParseException {
		switch (type) {
		case NUMERIC:
			String trimmed = text.trim();
			ParsePosition pos = new ParsePosition(0);
			Number n = format.getDecimalFormat().parse(trimmed, pos);
			if (n == null || pos.getIndex() < trimmed.length()) {
				throw new ParseException("The text '" + text + "' is not a number", pos.getIndex());
			}
			return Double.valueOf(n.doubleValue());
		case DATE:
			return ParseTimestamp.parse(text, format);
		case BOOLEAN:
			return Boolean.valueOf(format.getBooleanFormat().parse(text));
		default:
			return text;
		}
	}
}
