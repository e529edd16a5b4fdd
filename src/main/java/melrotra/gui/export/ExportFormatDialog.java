/*
 * Lets the user edit, in a modal dialog, the separators and patterns of a MutableMatrixFormat used
 * for exports. Content fills one labelled text field per setting from the format in init. On OK it
 * checks the input and writes all seven values back into the same format object; cancel writes
 * nothing. show builds the content and the dialog and returns the result of open.
 */
package melrotra.gui.export;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.matrix.format.MutableMatrixFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal editor of the format of an export: separators and patterns, changed in place on OK.
 */
public class ExportFormatDialog extends OKCancelDialog {
	/** The fields of the format. */
	private static class Content implements IOKCancelDialogContent {
		/**
		 * The caller's object, changed in place on OK.
		 */
		private MutableMatrixFormat format;
		/**
		 * Kept from init so that okClicked can parent its error box.
		 */
		private Shell shell;
		private LabelAndText decimalSeparator, groupingSeparator, decimalPattern, datePattern,
				dateTimePattern, timePattern, booleanPattern;

		Content(MutableMatrixFormat format) {
			this.format = format;
		}

		/**
		 * Creates one labelled text field (label width 200, filled horizontally) holding the
		 * current value.
		 */
		private LabelAndText field(Composite panel, String label, String value) {
			LabelAndText field = new LabelAndText(panel, label, 200, SWT.BORDER);
			field.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			field.setText(value);
			return field;
		}

		public void init(Shell shell, Composite panel, DialogSettings settings) {
			this.shell = shell;
			panel.setLayout(new GridLayout());
			// The separator chars are shown as one-character strings; okClicked turns them back
			// into chars with charAt(0).
			decimalSeparator = field(panel, "Decimal separator", String.valueOf(format.getDecimalSeparator()));
			groupingSeparator = field(panel, "Grouping separator", String.valueOf(format.getGroupingSeparator()));
			decimalPattern = field(panel, "Decimal pattern", format.getDecimalPattern());
			datePattern = field(panel, "Date pattern", format.getDatePattern());
			dateTimePattern = field(panel, "Date-time pattern", format.getDateTimePattern());
			timePattern = field(panel, "Time pattern", format.getTimePattern());
			booleanPattern = field(panel, "Boolean pattern (true;false)", format.getBooleanPattern());
		}

		/** Refuses separators that are not one character and a boolean pattern without ';'. */
		public boolean okClicked() {
			// All checks run before any setter, so a refusal leaves the format untouched; e.g. an
			// empty or two-character separator is refused, and "yes;no" passes while "yes" does
			// not. The patterns themselves are not checked.
			if (decimalSeparator.getText().length() != 1 || groupingSeparator.getText().length() != 1
					|| booleanPattern.getText().indexOf(';') < 0) {
				MessageBoxHandler.show(shell, SWT.ICON_ERROR | SWT.OK, "Export format",
						"The separators must be one character and the boolean pattern must be true;false");
				return false;
			}
			// Commits every field at once, so the format never holds a partial edit.
			format.setDecimalSeparator(decimalSeparator.getText().charAt(0));
			format.setGroupingSeparator(groupingSeparator.getText().charAt(0));
			format.setDecimalPattern(decimalPattern.getText());
			format.setDatePattern(datePattern.getText());
			format.setDateTimePattern(dateTimePattern.getText());
			format.setTimePattern(timePattern.getText());
			format.setBooleanPattern(booleanPattern.getText());
			return true;
		}

		public boolean cancelClicked() {
			return true;
		}
	}

	/**
	 * Private; callers use show.
	 */
	private ExportFormatDialog(Shell parent, Content content, DialogSettings settings) {
		super(parent, "Export format", "Ok", content, settings);
	}

	/**
	 * Edits the format in place.
	 *
	 * @return true on OK (format updated), false on cancel (format unchanged).
	 */
	public static boolean show(Shell parent, MutableMatrixFormat format, DialogSettings dialogSettings) {
		return new ExportFormatDialog(parent, new Content(format), dialogSettings).open();
	}
}
