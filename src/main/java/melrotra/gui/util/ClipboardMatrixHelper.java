package melrotra.gui.util;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Copies matrix cells to the system clipboard and reads them back, as text with tab-separated
 * columns and newline-separated rows, the form spreadsheets paste.
 */
public class ClipboardMatrixHelper {

	/** Puts data[row][col] on the clipboard. */
	public static void stringMatrixToClipboard(Display display, String[][] data) {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < data.length; row++) {
			if (row > 0) {
				text.append("\n");
			}
			for (int col = 0; col < data[row].length; col++) {
				if (col > 0) {
					text.append("\t");
				}
				text.append(data[row][col]);
			}
		}
		Clipboard clipboard = new Clipboard(display);
		try {
			clipboard.setContents(new Object[] { text.toString() }, new Transfer[] { TextTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}

	/** Reads the clipboard text as cells, data[row][col]; null when it holds no text. */
	public static String[][] stringMatrixFromClipboard(Display display) {
		Clipboard clipboard = new Clipboard(display);
		String text;
		try {
			text = (String) clipboard.getContents(TextTransfer.getInstance());
		} finally {
			clipboard.dispose();
		}
		if (text == null) {
			return null;
		}
		String[] rows = text.replace("\r", "").replaceAll("\n+$", "").split("\n", -1);
		String[][] data = new String[rows.length][];
		for (int row = 0; row < rows.length; row++) {
			data[row] = rows[row].split("\t", -1);
		}
		return data;
	}
}
