package melrotra.gui.util.virtualtable;

/**
 * Estimates the column widths of a virtual table from the texts of a sample of its rows.
 */
public class VirtualTableColumnsResizer {
	/** At most this many rows are read, spread over the table. */
	private static final int MAX_SAMPLE_ROWS = 100;

	/**
	 * Returns one width in pixels per column: the longest text among the sampled rows times
	 * charWidth, plus padding.
	 */
	public static int[] estimateColumnsWidth(int padding, int charWidth, IVirtualTable table)
			throws VirtualTableException {
		int columns = table.getColumnCount();
		int rows = table.getRowCount();
		int[] maxChars = new int[columns];
		int step = Math.max(1, rows / MAX_SAMPLE_ROWS);
		for (int row = 0; row < rows; row += step) {
			String[] texts = table.getRow(row);
			for (int col = 0; col < columns && col < texts.length; col++) {
				if (texts[col] != null && texts[col].length() > maxChars[col]) {
					maxChars[col] = texts[col].length();
				}
			}
		}
		int[] widths = new int[columns];
		for (int col = 0; col < columns; col++) {
			widths[col] = maxChars[col] * charWidth + padding;
		}
		return widths;
	}
}
