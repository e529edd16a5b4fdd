package melrotra.gui.util;

import org.eclipse.swt.custom.StyledText;

/**
 * Puts a description into a StyledText. Descriptions are plain text; null shows as empty.
 */
public class StyledTextHandler {

	public static void setText(StyledText widget, String text) {
		widget.setText(text != null ? text : "");
	}
}
