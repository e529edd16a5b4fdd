package melrotra.gui.util;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Keeps the columns of a table at fixed fractions of its width.
 */
public class TableResizer {

	/** Sizes column i to fractions[i] of the client width, now and on every resize. */
	public static void keepColumnSizedAs(final Table table, final double[] fractions) {
		resize(table, fractions);
		table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				resize(table, fractions);
			}
		});
	}

	private static void resize(Table table, double[] fractions) {
		int width = table.getClientArea().width;
		TableColumn[] columns = table.getColumns();
		for (int i = 0; i < columns.length && i < fractions.length; i++) {
			columns[i].setWidth((int) (width * fractions[i]));
		}
	}
}
