package melrotra.gui.util;

import java.awt.Color;

import org.eclipse.swt.graphics.RGB;

/**
 * Converts between AWT colours (used by the charts) and SWT RGB values. Alpha is dropped.
 */
public class AWTColorSWTRGB {

	public static Color getAWTColorFromRGB(RGB rgb) {
		return new Color(rgb.red, rgb.green, rgb.blue);
	}

	public static RGB getRGBFromAWTColor(Color color) {
		return new RGB(color.getRed(), color.getGreen(), color.getBlue());
	}
}
