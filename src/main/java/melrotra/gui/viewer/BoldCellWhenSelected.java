package melrotra.gui.viewer;

import melrotra.gui.util.FontChanger;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Set the last cell to non-bold and the new cell to bold.
 */
public class BoldCellWhenSelected {
	private Point lastColRow = null;
	private Table table;

	public BoldCellWhenSelected(Table table) {
		this.table = table;
	}
	
	/**
	 * Change the font of the last selected cell to normal font and the new selected cell to bold font
	 * @param colRow
	 */
	public void selected(Point colRow) {
		// The first call has nothing to reset. Unbolding before bolding keeps a re-selected cell
		// bold. x is the column and y the row index.
		if (lastColRow != null) {
			TableItem item = table.getItem(lastColRow.y);
			item.setFont(lastColRow.x, FontChanger.getBoldFont(item.getFont(lastColRow.x), false));
		}
		TableItem item = table.getItem(colRow.y);
		item.setFont(colRow.x, FontChanger.getBoldFont(item.getFont(colRow.x), true));
		
		// The Point is kept by reference, so the caller must not change it afterwards.
		this.lastColRow = colRow;
	}
}
