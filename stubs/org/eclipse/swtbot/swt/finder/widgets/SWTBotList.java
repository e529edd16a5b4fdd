/*
 * Stand-in for the SWTBot library (org.eclipse.swtbot), which no package registry serves here.
 * It holds only the members the melrotra dialog tests call.
 */
package org.eclipse.swtbot.swt.finder.widgets;

import org.eclipse.swt.widgets.List;

/**
 * Wraps a list.
 */
public class SWTBotList extends AbstractSWTBot<List> {
	public SWTBotList(List list) {
		super(list);
	}

	/** Selects the row and sends a selection event. */
	public void select(final int index) {
		selectAndNotify(new Runnable() {
			public void run() {
				if (index < 0 || index >= widget.getItemCount()) {
					throw new IllegalArgumentException("The list has no row " + index);
				}
				widget.setSelection(index);
			}
		}, null);
	}
}
