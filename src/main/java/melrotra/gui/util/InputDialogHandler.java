/*
 * Asks the user for one text value through a reusable OK/Cancel content object. input builds a
 * DialogContent, opens an OKCancelDialog around it and, once open returns, reads the value the
 * content kept. The content object is the only state shared between the dialog and the caller.
 */
package melrotra.gui.util;

import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for one value in a modal OK/Cancel dialog. OK is accepted only when the whole text matches
 * the pattern; otherwise the dialog says so and stays open.
 */
public class InputDialogHandler {

	static class DialogContent implements IOKCancelDialogContent {
		private String label;

		private String message;

		private Pattern pattern;

		private Text txtValue;

		private Label lblError;

		private String value = null;

		/**
		 * Only stores the arguments; no widget exists until init runs.
		 */
		DialogContent(String label, String message, Pattern pattern) {
			this.label = label;
			this.message = message;
			this.pattern = pattern;
		}

		@Override
		public boolean okClicked() {
			String text = txtValue.getText();
			// Pattern.matches tests the whole text, so with pattern \d+ the text "12a" fails even
			// though "12" matches.
			if (!pattern.matcher(text).matches()) {
				lblError.setText("The value \"" + text + "\" is not valid: it must match " + pattern.pattern());
				// Re-laying out the parent lets the wrapping error label grow to fit the new
				// message; otherwise it keeps its earlier, possibly empty, size.
				lblError.getParent().layout();
				txtValue.setFocus();
				return false;
			}
			value = text;
			return true;
		}

		@Override
		public boolean cancelClicked() {
			// Clears any earlier value so the caller gets null.
			value = null;
			return true;
		}

		@Override
		public void init(Shell shell, Composite parent, DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			// Two columns: the header and error label span both, and the caption and text field
			// share one row.
			parent.setLayout(new GridLayout(2, false));
			DialogHeader header = new DialogHeader(parent, message, true, settings);
			header.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			Label lblValue = new Label(parent, SWT.NONE);
			lblValue.setText(label);
			txtValue = new Text(parent, SWT.BORDER);
			txtValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			lblError = new Label(parent, SWT.WRAP);
			lblError.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_RED));
			lblError.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		}

		String getValue() {
			return value;
		}
	}

	/**
	 * Returns the text typed, which matches the pattern, or null on cancel.
	 */
	public static String input(Shell parent, String title, String label, String message, Pattern pattern,
			DialogSettings settings) {
		DialogContent content = new DialogContent(label, message, pattern);
		new OKCancelDialog(parent, title, "Ok", content, settings).open();
		// Stays null unless okClicked accepted a matching text.
		return content.getValue();
	}
}
