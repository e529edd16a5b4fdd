/*
 * Holds the two texts of a "true;false" pattern and maps booleans to them and back by exact,
 * case-sensitive match.
 */
package melrotra.item.matrix.format;

import java.text.ParseException;

/**
 * The boolean texts of a pattern "textForTrue;textForFalse".
 */
public class BooleanFormat implements IBooleanFormat {

	private final String textForTrue;

	private final String textForFalse;

	/** Splits the pattern at its first ';'; a pattern without two non-empty texts gives IllegalArgumentException. */
	public BooleanFormat(String pattern) {
		int pos = pattern.indexOf(';');
		// pos <= 0 catches both a missing ';' (-1) and an empty true text, and the second test
		// catches an empty false text; for example "T;." splits at 1 into "T" and ".".
		if (pos <= 0 || pos == pattern.length() - 1) {
			throw new IllegalArgumentException("The boolean pattern '" + pattern
					+ "' is not of the form <textForTrue>;<textForFalse>");
		}
		textForTrue = pattern.substring(0, pos);
		// Only the first ';' splits, so "a;b;c" gives "a" and "b;c".
		textForFalse = pattern.substring(pos + 1);
	}

	public String getTextForTrue() {
		return textForTrue;
	}

	public String getTextForFalse() {
		return textForFalse;
	}

	public boolean parse(String text) throws ParseException {
		// The true text is tried first, so with equal texts such as "x;x" that text parses as
		// true.
		if (text.equals(textForTrue)) {
			return true;
		}
		if (text.equals(textForFalse)) {
			return false;
		}
		throw new ParseException("The text '" + text + "' is neither '" + textForTrue + "' nor '" + textForFalse + "'",
				0);
	}

	public String format(boolean value) {
		return value ? textForTrue : textForFalse;
	}
}
