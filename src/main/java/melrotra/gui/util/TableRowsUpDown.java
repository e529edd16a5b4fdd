package melrotra.gui.util;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Moves the selected row of a table one place up or down, with the selection.
 */
public class TableRowsUpDown {

	/** Nothing happens without a selection or on the first row. */
	public static void up(Table table) {
		int index = table.getSelectionIndex();
		if (index > 0) {
			swap(table, index, index - 1);
		}
	}

	/** Nothing happens without a selection or on the last row. */
	public static void down(Table table) {
		int index = table.getSelectionIndex();
		if (index >= 0 && index < table.getItemCount() - 1) {
			swap(table, index, index + 1);
		}
	}

	private static void swap(Table table, int from, int to) {
		TableItem itemFrom = table.getItem(from);
		TableItem itemTo = table.getItem(to);
		int columns = Math.max(1, table.getColumnCount());
		for (int col = 0; col < columns; col++) {
			String text = itemFrom.getText(col);
			itemFrom.setText(col, itemTo.getText(col));
			itemTo.setText(col, text);
		}
		Object data = itemFrom.getData();
		itemFrom.setData(itemTo.getData());
		itemTo.setData(data);
		table.setSelection(to);
	}
}
