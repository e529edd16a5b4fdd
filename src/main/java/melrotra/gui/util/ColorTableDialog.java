/*
 * Shows a modal table of named colours, each row painted in its own colour, and returns the colour
 * of the row the user picks. selectColor wraps a DialogContent in an OKCancelDialog, opens it,
 * then reads the colour field that okClicked or cancelClicked left behind. Every row keeps its RGB
 * as item data, so rows added through Other come back the same way as the fixed ones.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lets the user choose a colour from a table of named colours, or any other colour through the
 * system colour dialog.
 */
public class ColorTableDialog {

	/**
	 * Index-parallel to COLORS: init pairs NAMES[i] with COLORS[i] over the length of COLORS, so
	 * both arrays must keep the same length and order.
	 */
	private static final String[] NAMES = { "Black", "Dark gray", "Gray", "Light gray", "White", "Red", "Dark red",
			"Orange", "Yellow", "Olive", "Green", "Dark green", "Cyan", "Teal", "Blue", "Navy", "Magenta", "Purple",
			"Brown", "Pink" };

	private static final RGB[] COLORS = { new RGB(0, 0, 0), new RGB(64, 64, 64), new RGB(128, 128, 128),
			new RGB(196, 196, 196), new RGB(255, 255, 255), new RGB(255, 0, 0), new RGB(128, 0, 0),
			new RGB(255, 165, 0), new RGB(255, 255, 0), new RGB(128, 128, 0), new RGB(0, 255, 0),
			new RGB(0, 128, 0), new RGB(0, 255, 255), new RGB(0, 128, 128), new RGB(0, 0, 255),
			new RGB(0, 0, 128), new RGB(255, 0, 255), new RGB(128, 0, 128), new RGB(139, 69, 19),
			new RGB(255, 192, 203) };

	private class DialogContent implements IOKCancelDialogContent {
		private Table tblColors;

		private RGB color = null;

		@Override
		public boolean okClicked() {
			int index = tblColors.getSelectionIndex();
			if (index >= 0) {
				// With no row selected, color keeps its value and the dialog still closes.
				color = (RGB) tblColors.getItem(index).getData();
			}
			return true;
		}

		@Override
		public boolean cancelClicked() {
			// Clearing the colour makes selectColor return null on cancel.
			color = null;
			return true;
		}

		@Override
		public void init(final Shell shell, Composite parent, DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			parent.setLayout(new GridLayout());
			DialogHeader header = new DialogHeader(parent, "Choose a colour from the table,\nor another one with Other.",
					true, settings);
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			tblColors = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
			GridData tableData = new GridData(GridData.FILL_BOTH);
			tableData.heightHint = 250;
			tblColors.setLayoutData(tableData);
			for (int i = 0; i < COLORS.length; i++) {
				addColor(NAMES[i], COLORS[i]);
			}
			tblColors.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
					// A double-click or Enter on a row acts as OK.
					dialog.okOrCancelAction(true);
				}
			});

			SWTUtils.addPushButton(parent, "Other...", null, new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					RGB rgb = new ColorDialog(shell).open();
					// A cancelled system dialog gives null and adds nothing. Otherwise the colour
					// becomes a new last row, named by its RGB text, and that row is selected so
					// OK returns it.
					if (rgb != null) {
						addColor(SWTRGBText.toString(rgb), rgb);
						tblColors.setSelection(tblColors.getItemCount() - 1);
						tblColors.showSelection();
					}
				}
			});
		}

		private void addColor(String name, RGB rgb) {
			TableItem item = new TableItem(tblColors, SWT.NONE);
			item.setText("        " + name);
			item.setBackground(SWTUtils.getDisposableColor(tblColors, rgb));
			// This weighted sum runs from 0 to 2550, and a sum under 1280 counts as dark and gets
			// white text. Red (255,0,0) gives 765, so its text is white; Yellow (255,255,0) gives
			// 2295, so its text is black.
			int brightness = rgb.red * 3 + rgb.green * 6 + rgb.blue;
			item.setForeground(tblColors.getDisplay().getSystemColor(
					brightness < 1280 ? SWT.COLOR_WHITE : SWT.COLOR_BLACK));
			// okClicked reads the colour back from this data, which covers rows added through
			// Other.
			item.setData(rgb);
		}
	}

	private DialogContent content;

	private OKCancelDialog dialog;

	private ColorTableDialog(Shell parent, DialogSettings settings) {
		content = new DialogContent();
		dialog = new OKCancelDialog(parent, "Choose colour", "Ok", content, settings);
	}

	/** Returns the chosen colour, or null when the dialog is closed without a choice. */
	public static RGB selectColor(Shell parent, DialogSettings settings) {
		ColorTableDialog colorDialog = new ColorTableDialog(parent, settings);
		colorDialog.dialog.open();
		return colorDialog.content.color;
	}
}
