package melrotra.gui.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Finds the cell under a point of a full-selection table.
 */
public class TableSelection {

	/**
	 * Returns the cell under the point (table coordinates) as (column, row), or null when the
	 * point is over no cell.
	 */
	public static Point columnAndRowFromPointForFullSelectionTable(Table table, int x, int y) {
		Point point = new Point(x, y);
		TableItem item = table.getItem(point);
		if (item == null) {
			return null;
		}
		int columns = Math.max(1, table.getColumnCount());
		for (int col = 0; col < columns; col++) {
			if (item.getBounds(col).contains(point)) {
				return new Point(col, table.indexOf(item));
			}
		}
		return null;
	}
}
