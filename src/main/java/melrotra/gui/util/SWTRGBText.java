package melrotra.gui.util;

import melrotra.util.XMLException;

import org.eclipse.swt.graphics.RGB;

/**
 * Converts colours to and from the "#rrggbb" text used in the settings XML.
 */
public class SWTRGBText {

	/** The colour as "#rrggbb", lower-case. */
	public static String toString(RGB rgb) {
		return String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
	}

	/** Reads a "#rrggbb" text. */
	public static RGB fromString(String text) throws XMLException {
		if (text == null || !text.matches("#[0-9a-fA-F]{6}")) {
			throw new XMLException("The colour " + text + " is not in the form #rrggbb");
		}
		int value = Integer.parseInt(text.substring(1), 16);
		return new RGB((value >> 16) & 0xff, (value >> 8) & 0xff, value & 0xff);
	}
}
