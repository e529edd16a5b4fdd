/*
 * Lets the user pick, in a modal dialog, the field delimiter of a CSV file. Content builds one
 * radio button per entry of NAMES plus an "Other" radio and a one-character text field. okClicked
 * maps the selected radio to its char in DELIMITERS, or to the typed character. show returns that
 * char, or 0 on cancel, which CsvImport treats as cancel.
 */
package melrotra.gui.imports;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A modal choice of the field delimiter of a CSV file: comma, semicolon, tab, space or a typed
 * character. It is no import entry itself.
 */
public class CsvDelimiterDialog {
	/**
	 * NAMES and DELIMITERS are parallel: index i names DELIMITERS[i], so both must keep the same
	 * length and order.
	 */
	private static final String[] NAMES = { "Comma", "Semicolon", "Tab", "Space" };
	private static final char[] DELIMITERS = { ',', ';', '\t', ' ' };

	/** The radio buttons and the chosen delimiter. */
	private static class Content implements IOKCancelDialogContent {
		private Shell shell;
		/**
		 * The extra last slot, index NAMES.length, is the "Other" radio.
		 */
		private Button[] buttons = new Button[NAMES.length + 1];
		private Text txtOther;
		/**
		 * Stays 0 until OK is accepted.
		 */
		private char delimiter = 0;

		public void init(Shell shell, Composite panel, DialogSettings settings) {
			this.shell = shell;
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			panel.setLayout(new GridLayout(2, false));
			for (int i = 0; i <= NAMES.length; i++) {
				buttons[i] = new Button(panel, SWT.RADIO);
				buttons[i].setText(i < NAMES.length ? NAMES[i] : "Other");
			}
			// Comma is preselected, so OK always yields a delimiter unless "Other" is chosen with
			// an empty field.
			buttons[0].setSelection(true);
			txtOther = new Text(panel, SWT.BORDER);
			// Limits the typed delimiter to one character.
			txtOther.setTextLimit(1);
		}

		public boolean okClicked() {
			for (int i = 0; i < NAMES.length; i++) {
				if (buttons[i].getSelection())
					delimiter = DELIMITERS[i];
			}
			if (buttons[NAMES.length].getSelection()) {
				// With "Other" selected, an empty field is refused.
				if (txtOther.getText().length() != 1) {
					MessageBoxHandler.show(shell, SWT.ICON_ERROR | SWT.OK, "CSV delimiter",
							"Please type the delimiter character");
					return false;
				}
				delimiter = txtOther.getText().charAt(0);
			}
			return true;
		}

		public boolean cancelClicked() {
			return true;
		}
	}

	/**
	 * @return the delimiter, or (char) 0 on cancel.
	 */
	public static char show(Shell parent, DialogSettings dialogSettings) {
		Content content = new Content();
		if (!new OKCancelDialog(parent, "CSV delimiter", "Ok", content, dialogSettings).open())
			return 0;
		return content.delimiter;
	}
}
