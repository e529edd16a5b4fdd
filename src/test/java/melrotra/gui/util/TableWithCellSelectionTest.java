/*
 * Builds a two-column, three-row table in a 300×300 shell and attaches TableWithCellSelection. It
 * sends synthetic mouse events straight to the table's listeners: a drag from cell (0,0) to cell
 * (1,1) that ends below the rows, then a shift-click at that same spot. Both must leave the
 * selection at Rectangle(0, 0, 2, 2).
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Assert;
import org.junit.Test;

/** It tests that a cell selection ends where the mouse leaves the cells. */
public class TableWithCellSelectionTest {

	/** A drag released below the rows, and then a shift-click there, keep the cells the drag reached. */
	@Test
	public void testReleaseOutsideCells() {
		Shell shell = new Shell(Display.getDefault());
		try {
			shell.setLayout(new FillLayout());
			shell.setSize(300, 300);
			Table table = new Table(shell, SWT.FULL_SELECTION);
			for (int i = 0; i < 2; i++)
				new TableColumn(table, SWT.NONE).setWidth(80);
			for (int i = 0; i < 3; i++)
				new TableItem(table, SWT.NONE).setText(new String[] { "a" + i, "b" + i });
			TableWithCellSelection selection = new TableWithCellSelection(table);
			shell.open();
			// 2 pixels above the bottom of the client area, well below the three rows in a
			// 300-pixel-high shell.
			Point below = new Point(10, table.getClientArea().height - 2);
			mouse(table, SWT.MouseDown, center(table, 0, 0), 0);
			mouse(table, SWT.MouseMove, center(table, 1, 1), 0);
			mouse(table, SWT.MouseUp, below, 0);
			// Columns 0–1 and rows 0–1: origin (0, 0), width 2, height 2.
			Assert.assertEquals(new Rectangle(0, 0, 2, 2), selection.getSelection());
			// A shift-click where there is no cell must not change the selection.
			mouse(table, SWT.MouseDown, below, SWT.SHIFT);
			mouse(table, SWT.MouseUp, below, SWT.SHIFT);
			Assert.assertEquals(new Rectangle(0, 0, 2, 2), selection.getSelection());
		} finally {
			shell.dispose();
		}
	}

	/**
	 * The centre of a cell; a cell at x = 80 with width 80 gives x = 120.
	 */
	private static Point center(Table table, int column, int row) {
		Rectangle bounds = table.getItem(row).getBounds(column);
		return new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
	}

	/**
	 * notifyListeners hands the event to the table's listeners without going through the system,
	 * always as button 1.
	 */
	private static void mouse(Table table, int type, Point point, int stateMask) {
		Event event = new Event();
		event.x = point.x;
		event.y = point.y;
		event.button = 1;
		event.stateMask = stateMask;
		table.notifyListeners(type, event);
	}
}
