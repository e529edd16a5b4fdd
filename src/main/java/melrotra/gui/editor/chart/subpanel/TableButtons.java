/*
 * Builds a horizontal, justified row of five icon push buttons (Add, Edit, Remove, Up, Down) and
 * forwards each click to the matching ITableButtonsHandler method. Callers place the returned
 * Composite next to their table and implement the handler to act on that table's selection, as
 * SimpleDataEditor does.
 */
package melrotra.gui.editor.chart.subpanel;

import melrotra.gui.util.IImagePool;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class TableButtons {
	public static Composite setButtons(Composite parent, final ITableButtonsHandler bh,
			IImagePool ip) {
		// Created as a child of parent; the caller is responsible for laying it out.
		Composite buttons = new Composite(parent, SWT.NONE);
		RowLayout lay = new RowLayout(SWT.HORIZONTAL);
		lay.justify = true;
		buttons.setLayout(lay);
		SWTUtils.addPushButton(buttons, "Add", ip.getImage("new"),
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					bh.add();
				}
			});
		SWTUtils.addPushButton(buttons, "Edit",
			ip.getImage("edit"), new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					bh.edit();
				}
			});
		SWTUtils.addPushButton(buttons, "Remove",
			ip.getImage("remove"), new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					bh.remove();
				}
			});
		SWTUtils.addPushButton(buttons, "Up", ip.getImage("up"),
			new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					bh.up();
				}
			});
		SWTUtils.addPushButton(buttons, "Down",
			ip.getImage("down"), new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					bh.down();
				}
			});
		return buttons;
	}

	/**
	 * Package-private, so only classes in this package can implement it. No selection check is
	 * made before any call, so each implementation must handle the case where no row is selected.
	 */
	interface ITableButtonsHandler {
		void edit();

		void remove();

		void up();

		void down();

		void add();
	}
}
