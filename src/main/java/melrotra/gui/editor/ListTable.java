/*
 * Keeps a list of elements and an SWT table in step, so that row i displays element i, above a row
 * of Add, Edit, Remove, Up and Down buttons. Every change updates the list first and then rewrites
 * or removes the matching row, with texts from the subclass's toRow. Add and Edit both go through
 * editItem, which a subclass answers with a dialog; a null answer leaves list and table untouched.
 * setItems appends to both, so any rows already present stay.
 */
package melrotra.gui.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.LayoutWithButtons;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.TableResizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table of named rows with Add, Edit, Remove, Up and Down buttons. Row i of the table shows
 * element i of the list; subclasses give the row texts and the dialog editing one element.
 */
public abstract class ListTable<T> extends Composite {
	/**
	 * Indexes here match table rows one to one; Remove, Edit and swap rely on that, so a change to
	 * this list needs the same change to the rows.
	 */
	protected List<T> items = new ArrayList<T>();
	protected Table table;
	protected DialogSettings settings;

	protected ListTable(Composite parent, String[] titles, double[] widths, DialogSettings settings) {
		super(parent, SWT.NONE);
		this.settings = settings;
		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String title : titles) {
			new TableColumn(table, SWT.NONE).setText(title);
		}
		TableResizer.keepColumnSizedAs(table, widths);
		// A double-click or Enter on a row opens the edit dialog for it, as the Edit button does.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				edit();
			}
		});
		Composite buttons = new Composite(this, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.justify = true;
		buttons.setLayout(layout);
		IImagePool ip = settings.getImagePool();
		SWTUtils.addPushButton(buttons, "Add", ip.getImage("new"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// editItem(null) asks for a new element; its row goes at the end, matching
				// items.add.
				T item = editItem(null);
				if (item != null) {
					items.add(item);
					new TableItem(table, SWT.NONE).setText(toRow(item));
				}
			}
		});
		SWTUtils.addPushButton(buttons, "Edit", ip.getImage("edit"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				edit();
			}
		});
		SWTUtils.addPushButton(buttons, "Remove", ip.getImage("remove"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int sel = table.getSelectionIndex();
				if (sel >= 0) {
					// List and row are removed at the same index, so the two stay aligned.
					items.remove(sel);
					table.remove(sel);
				}
			}
		});
		SWTUtils.addPushButton(buttons, "Up", ip.getImage("up"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				swap(table.getSelectionIndex(), -1);
			}
		});
		SWTUtils.addPushButton(buttons, "Down", ip.getImage("down"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				swap(table.getSelectionIndex(), 1);
			}
		});
		LayoutWithButtons.layout(this, null, table, buttons, 0, 0);
	}

	private void edit() {
		int sel = table.getSelectionIndex();
		if (sel >= 0) {
			T item = editItem(items.get(sel));
			if (item != null) {
				items.set(sel, item);
				table.getItem(sel).setText(toRow(item));
			}
		}
	}

	/**
	 * Exchanges the selected element with its neighbour delta away (-1 up, +1 down); sel 0 with
	 * delta -1 gives other -1 and nothing moves, and the same holds for the last row moving down
	 * or for no selection (-1). Only the two row texts are rewritten, and the selection follows
	 * the moved element to other.
	 */
	private void swap(int sel, int delta) {
		int other = sel + delta;
		if (sel < 0 || other < 0 || other >= items.size()) {
			return;
		}
		Collections.swap(items, sel, other);
		table.getItem(sel).setText(toRow(items.get(sel)));
		table.getItem(other).setText(toRow(items.get(other)));
		table.setSelection(other);
	}

	protected void setItems(T[] array) {
		for (T item : array) {
			items.add(item);
			new TableItem(table, SWT.NONE).setText(toRow(item));
		}
	}

	/**
	 * True if another element than except already has this name.
	 */
	public boolean nameTaken(String name, T except) {
		// Compares by reference against except, so a null except checks every element.
		for (T item : items) {
			if (item != except && nameOf(item).equals(name)) {
				return true;
			}
		}
		return false;
	}

	protected abstract String nameOf(T item);

	protected abstract String[] toRow(T item);

	/**
	 * Opens the dialog for a new element (null) or a copy of an existing one; null means cancelled.
	 */
	protected abstract T editItem(T item);
}
