package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Builds bold or italic variants of a font. The caller owns, and must dispose, the new font.
 */
public class FontChanger {

	/** A new font like base, with bold set or cleared. */
	public static Font getBoldFont(Font base, boolean bold) {
		return changeStyle(base, SWT.BOLD, bold);
	}

	/** A new font like base, with italic set or cleared. */
	public static Font getItalicFont(Font base, boolean italic) {
		return changeStyle(base, SWT.ITALIC, italic);
	}

	private static Font changeStyle(Font base, int styleBit, boolean set) {
		FontData[] data = base.getFontData();
		for (FontData fontData : data) {
			fontData.setStyle(set ? fontData.getStyle() | styleBit : fontData.getStyle() & ~styleBit);
		}
		return new Font(base.getDevice(), data);
	}
}
