/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder.widgets;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Wraps a table.
 */
public class SWTBotTable extends AbstractSWTBot<Table> {
	public SWTBotTable(Table table) {
		super(table);
	}

	/** Selects the rows and sends a selection event for the first one. */
	public void select(final int... indices) {
		final TableItem[] first = new TableItem[1];
		display.syncExec(new Runnable() {
			public void run() {
				for (int index : indices) {
					if (index < 0 || index >= widget.getItemCount()) {
						throw new IllegalArgumentException("The table has no row " + index);
					}
				}
				first[0] = indices.length > 0 ? widget.getItem(indices[0]) : null;
			}
		});
		selectAndNotify(new Runnable() {
			public void run() {
				widget.setSelection(indices);
			}
		}, first[0]);
	}
}
