package melrotra.item.matrix.format;

import java.util.Date;

/**
 * Formats a cell value by its class (number, date, boolean, text), for export.
 */
public class ObjectFormat {

	private final IMatrixFormat format;

	public ObjectFormat(IMatrixFormat format) {
		this.format = format;
	}

	/** The text of the value; "" for null. */
	public String toString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number) {
			return format.getDecimalFormat().format(((Number) value).doubleValue());
		}
		if (value instanceof Date) {
			return format.getDateTimeFormat().format((Date) value);
		}
		if (value instanceof Boolean) {
			return format.getBooleanFormat().format(((Boolean) value).booleanValue());
		}
		return value.toString();
	}
}
