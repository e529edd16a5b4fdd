package melrotra.gui.viewer;

import melrotra.gui.util.FontChanger;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Set the last cell to non-bold and the new cell to bold.
 */
public class BoldCellWhenSelected {
	private Point lastColRow = null;
	private Table table;
	/** The font the selected cell had before; it is put back when another cell is selected. */
	private Font lastFont;
	/** The bold font made for the selected cell, disposed when replaced or with the table. */
	private Font boldFont;

	public BoldCellWhenSelected(Table table) {
		this.table = table;
		table.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (boldFont != null)
					boldFont.dispose();
			}
		});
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
			item.setFont(lastColRow.x, lastFont);
			boldFont.dispose();
		}
		TableItem item = table.getItem(colRow.y);
		lastFont = item.getFont(colRow.x);
		boldFont = FontChanger.getBoldFont(lastFont, true);
		item.setFont(colRow.x, boldFont);
		
		// The Point is kept by reference, so the caller must not change it afterwards.
		this.lastColRow = colRow;
	}
}
