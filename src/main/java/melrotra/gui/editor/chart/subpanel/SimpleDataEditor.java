/*
 * Lets the user keep an ordered list of SimpleData entries shown in a table of series name, values
 * matrix and axis type. lstData and the table rows are matched by index. Each ButtonHandler
 * operation changes the list element and the row at the same position. The Add, Edit, Remove, Up
 * and Down buttons from TableButtons, and double-clicks on a row, call ButtonHandler, which opens
 * SimpleDataDialogHandler for adding and editing. setSimpleData replaces the list and rebuilds the
 * table; getSimpleData returns the list as a new array.
 */
package melrotra.gui.editor.chart.subpanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.LayoutWithButtons;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.TableResizer;
import melrotra.gui.util.TableRowsUpDown;
import melrotra.item.chart.ChartException;
import melrotra.item.chart.data.shared.SimpleData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Chart Simple Data Editor
 * 
 *
 */
public class SimpleDataEditor extends Composite {

	private Table tblSimple;
	private ProjectGUI projectGUI;
	/**
	 * Element i belongs to table row i; any change to one side must be mirrored on the other at
	 * the same index.
	 */
	private List<SimpleData> lstData;
	private ButtonHandler bh;

	public SimpleDataEditor(Composite parent, ProjectGUI projectGUI) {
		super(parent, SWT.NONE);
		lstData = new ArrayList<SimpleData>();
		bh = new ButtonHandler();
		this.projectGUI = projectGUI;
		buildGUI();
	}

	private void buildGUI() {
		Composite tblpan = new Composite(this, SWT.NONE);
		tblpan.setLayout(new GridLayout());
		tblSimple = new Table(tblpan, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		GridData gdTable = new GridData(GridData.FILL_BOTH);
		tblSimple.setLayoutData(gdTable);
		tblSimple.setLinesVisible(true);
		tblSimple.setHeaderVisible(true);
		new TableColumn(tblSimple, SWT.NONE).setText("Series Name");
		new TableColumn(tblSimple, SWT.NONE).setText("Values");
		new TableColumn(tblSimple, SWT.NONE).setText("Type");
		TableResizer.keepColumnSizedAs(tblSimple, new double[]{0.4, 0.4, 0.2});
		// bh receives the clicks from the button bar that sits with the table panel; both size
		// arguments are zero.
		LayoutWithButtons.layout(this, null, tblpan, TableButtons
			.setButtons(this, bh, projectGUI.getMainGUI().getImagePool()), 0, 0);
		tblSimple.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				bh.edit();
			}
		});
	}

	public SimpleData[] getSimpleData() throws ChartException {
		// An empty list is reported as a ChartException instead of being returned as an empty
		// array.
		if (lstData.size() == 0) { 
			throw new ChartException("No value matrix was entered");
		}
		return lstData.toArray(new SimpleData[lstData.size()]);
	}

	private void addToTable(SimpleData data) throws ChartException {
		TableItem ti = new TableItem(tblSimple, SWT.NONE);
		updateTableRow(ti, data);
	}

	private void updateTableRow(TableItem ti, SimpleData data) {
		ti.setText(new String[]{data.getSeriesName(), data.getValuesNamePackage().toString(),
			data.getAxisData().getType().toString()});
	}
	public void setSimpleData(SimpleData[] data) throws ChartException {
		// A new ArrayList is needed because the list from Arrays.asList has a fixed size and would
		// reject the add and remove calls made by the handler.
		lstData = new ArrayList<SimpleData>(Arrays.asList(data));
		// Old rows are removed before re-adding, so the row count matches the new list size.
		tblSimple.removeAll();
		for(SimpleData sd : lstData){
			addToTable(sd);
		}
	}

	private class ButtonHandler implements TableButtons.ITableButtonsHandler {

		public void edit() {
			int sel = tblSimple.getSelectionIndex();
			if (sel >= 0) {
				SimpleData sd = lstData.get(sel);
				// On cancel, showEdit returns sd itself, so the set and the row refresh below
				// rewrite the same values.
				SimpleData sdEdit = SimpleDataDialogHandler.showEdit(getShell(), projectGUI, sd);
				lstData.set(sel, sdEdit);
				updateTableRow(tblSimple.getItem(sel), sdEdit);
			}
		}

		public void remove() {
			int sel = tblSimple.getSelectionIndex();
			if (sel >= 0) {
				lstData.remove(sel);
				tblSimple.remove(sel);
			}
		}

		public void up() {
			int sel = tblSimple.getSelectionIndex();
			// The list swap mirrors the row move only when a row exists above; for example, sel 2
			// swaps elements 1 and 2, and sel 0 or -1 changes nothing.
			TableRowsUpDown.up(tblSimple);
			if(sel > 0){
				Collections.swap(lstData, sel - 1, sel);
			}
		}

		public void down() {
			int sel = tblSimple.getSelectionIndex();
			TableRowsUpDown.down(tblSimple);
			// Swaps only when a row is selected and it is not the last one; with three entries,
			// sel 2 leaves the list as it is.
			if(sel >= 0 && sel < lstData.size() - 1){
				Collections.swap(lstData, sel, sel + 1);
			}
		}
		
		public void add(){
			SimpleData sd = SimpleDataDialogHandler.showNew(getShell(), projectGUI);
			// null means the dialog did not produce an entry, for example when it was cancelled.
			if (sd != null) {
				lstData.add(sd);
				try {
					addToTable(sd);
				} catch (ChartException e) {
					MessageBoxAndLog.show(getShell(), "Category Editor", "Adding the category data " + sd
						+ " to the GUI table got", e);
				}
			}
		}
	}
}
