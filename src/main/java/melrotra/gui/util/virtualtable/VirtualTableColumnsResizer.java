package melrotra.gui.util.virtualtable;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Estimates the column widths of a virtual table from the texts of a sample of its rows.
 */
public class VirtualTableColumnsResizer {
	/** At most this many rows are read, spread over the table. */
	private static final int MAX_SAMPLE_ROWS = 100;

	/**
	 * Returns one width in pixels per column: the widest text among the sampled rows, measured in
	 * the font of the control, plus padding.
	 */
	public static int[] estimateColumnsWidth(int padding, Control control, IVirtualTable table)
			throws VirtualTableException {
		int columns = table.getColumnCount();
		int rows = table.getRowCount();
		int[] widths = new int[columns];
		int step = Math.max(1, rows / MAX_SAMPLE_ROWS);
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			for (int row = 0; row < rows; row += step) {
				String[] texts = table.getRow(row);
				for (int col = 0; col < columns && col < texts.length; col++) {
					if (texts[col] != null) {
						widths[col] = Math.max(widths[col], gc.textExtent(texts[col]).x);
					}
				}
			}
		} finally {
			gc.dispose();
		}
		for (int col = 0; col < columns; col++) {
			widths[col] += padding;
		}
		return widths;
	}
}
