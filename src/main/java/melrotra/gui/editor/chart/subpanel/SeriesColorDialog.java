/*
 * Shows a dialog that lets the user recolor each series of a SeriesColors object. The dialog works
 * on a copy, so the caller's object changes only if the caller takes the returned copy.
 * editSeriesColors puts the copy into a DialogContent, opens the dialog, and returns the edited
 * copy when open() is true, or the original otherwise. DialogContent fills a two-column table with
 * one row per series slot, shown as a background color plus a name. Double-clicking a row or
 * pressing Change opens a color picker and writes the chosen color into both the copy and the row.
 */
package melrotra.gui.editor.chart.subpanel;

import melrotra.gui.util.AWTColorSWTRGB;
import melrotra.gui.util.ColorTableDialog;
import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LayoutWithButtons;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.TableResizer;
import melrotra.item.chart.data.SeriesColors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SeriesColorDialog extends OKCancelDialog {
	private SeriesColorDialog(Shell parent, String title, DialogContent dc, DialogSettings ds) {
		super(parent, title, "Ok", dc, ds);
	}

	/**
	 * @param seriesDescription
	 *            used to prefix each series name, e.g. if "Series" is used, the
	 *            series names are in the form: Series 0, Series 1, ....
	 */
	public static SeriesColors editSeriesColors(Shell parent, SeriesColors sc,
			String seriesDescription, DialogSettings ds) {
		// Edits made in the table reach only this copy, so sc stays untouched while the dialog is
		// open.
		DialogContent dc = new DialogContent(sc.copy(), seriesDescription);
		if(new SeriesColorDialog(parent, "Select the series colors", dc, ds).open()){
			return dc.getSeriesColors();
		}
		// Reached when open() is false; the caller gets its own unchanged object back, and the
		// working copy is dropped.
		return sc;
	}

	/**
	 * Holds the working copy. init stores toFill so the Change button handler, built later in
	 * setButtons, can reach the shell.
	 */
	static class DialogContent implements IOKCancelDialogContent {
		Table tabSeries;
		private SeriesColors sc;
		Composite toFill;
		private String seriesDescription;

		private Composite setButtons(final DialogSettings ds) {
			Composite buttons = new Composite(toFill, SWT.NONE);
			RowLayout lay = new RowLayout(SWT.HORIZONTAL);
			lay.justify = true;
			buttons.setLayout(lay);
			SWTUtils.addPushButton(buttons, "Change", ds.getImagePool()
					.getImage("set"), new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// getSelectionIndex gives -1 when no row is selected; selectNewColor returns
					// early for negative indexes.
					int sel = tabSeries.getSelectionIndex();
					selectNewColor(toFill, sel, ds);
				}
			});
			return buttons;
		}

		/**
		 * sel is used directly as the series index, which holds because init adds row i for series
		 * i starting at 0. A null RGB from the color table (nothing picked) leaves both the model
		 * and the row as they are.
		 */
		final void selectNewColor(Composite parent, int sel, final DialogSettings ds) {
			if (sel < 0) {
				return;
			}
			RGB rgb = ColorTableDialog.selectColor(parent.getShell(), ds);
			if (rgb == null) {
				return;
			}
			// The model stores AWT colors, so the SWT RGB is converted before it is saved at index
			// sel.
			sc.setColor(sel, AWTColorSWTRGB.getAWTColorFromRGB(rgb));
			// Recolors cell 0 of the selected row. The table has no SWT.MULTI style, so at most
			// one row is selected, and it is expected to be the row at sel.
			tabSeries.getSelection()[0].setBackground(0, SWTUtils
					.getDisposableColor(parent, rgb));
		}

		@Override
		public void init(Shell parent, Composite toFill, final DialogSettings ds) {
			this.toFill = toFill;
			ds.getHelpHelper().addHelpToSWTWindow(parent, this, ds);
			new DialogHeader(
					toFill,
					"Change the series colors.\n\nDouble-click on one series\nor select it and press Change\nto change its color.",
					true, ds).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			tabSeries = new Table(toFill, SWT.BORDER | SWT.FULL_SELECTION
					| SWT.V_SCROLL);
			tabSeries.setLinesVisible(true);
			tabSeries.setHeaderVisible(true);
			tabSeries.addSelectionListener(new SelectionAdapter() {
				public void widgetDefaultSelected(SelectionEvent e) {
					TableItem item = (TableItem) e.item;
					if (item != null) {
						int sel = tabSeries.indexOf(item);
						selectNewColor(toFill, sel, ds);
					}
				}
			});
			new TableColumn(tabSeries, SWT.NONE).setText("Color");
			new TableColumn(tabSeries, SWT.NONE).setText(seriesDescription + " Name");
			// Column widths are kept at 30% for the color cell and 70% for the name.
			TableResizer.keepColumnSizedAs(tabSeries, new double[] { 0.3,
					0.7 });
			Composite buttons = setButtons(ds);
			Point fontSize = SWTUtils.getFontSizeInPixel(tabSeries);
			// The table's size hints come from its font: ten times the font height and thirty
			// times the font width. For example, an 8×16 pixel font gives 160 and 240 pixels.
			LayoutWithButtons.layout(toFill, null, tabSeries, buttons, fontSize.y * 10,
					fontSize.x * 30);
			tabSeries.clearAll();
			// Row i stands for series i up to getMaxCount. Column 0 carries only the color as its
			// background; the name goes in column 1.
			for (int i = 0; i < sc.getMaxCount(); i++) {
				TableItem item = new TableItem(tabSeries, SWT.NONE);
				item.setBackground(0, SWTUtils.getDisposableColor(
						toFill, AWTColorSWTRGB.getRGBFromAWTColor(sc.getColor(i))));
				item.setText(1, seriesDescription + " " + i);
			}
		}

		public SeriesColors getSeriesColors() {
			return sc;
		}

		@Override public boolean okClicked() {
			return true;
		}
		
		@Override public boolean cancelClicked() {
			// Drops the working copy, so getSeriesColors returns null after a cancel;
			// editSeriesColors does not read it in that case.
			sc = null;
			return true;
		}

		public DialogContent(SeriesColors sc, String seriesDescription){
			this.sc = sc;
			this.seriesDescription = seriesDescription;
		}
	}

}
