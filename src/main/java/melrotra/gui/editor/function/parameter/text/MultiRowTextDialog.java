package melrotra.gui.editor.function.parameter.text;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used to edit text on several rows
 */
public class MultiRowTextDialog extends OKCancelDialog {
	/**
	 * Create a new dialog
	 * @param parentShell the parent shell
	 * @param title the title of the shell
	 * @param dialogContent the dialog content
	 * @param settings the current dialog settings
	 */
	private MultiRowTextDialog(Shell parentShell, String title, DialogContent dialogContent, DialogSettings settings) {
		super(parentShell, title, "Ok", dialogContent, settings);
	}
	
	/**
	 * Create the dialog
	 * @param parentShell the parent shell
	 * @param title the title of the shell
	 * @param initialText the text to display in the editor when it opens 
	 * @param settings the current settings
	 * @return the new text or null if the dialog has been cancelled
	 */
	public static String show(Shell parentShell, String title, String initialText, DialogSettings settings) {
		DialogContent dialogContent = new DialogContent(initialText);
		MultiRowTextDialog dlg = new MultiRowTextDialog(parentShell, title, dialogContent, settings);
		// The result is read from the content once open returns: the edited text after OK, null
		// after cancel.
		dlg.open();
		return dialogContent.getText();
	}

	/**
	 * The content of the text dialog
	 */
	private static class DialogContent implements IOKCancelDialogContent {
		/** the currently edited text */
		private String text = null;
		
		/** the widget used to edit the text */
		private Text txtText;

		/**
		 * Create the dialog content
		 * @param text the text to edit
		 */
		public DialogContent(String text) {
			this.text = text;
		}

		@Override
		public boolean okClicked() {
			// Text is copied here because the widget may be disposed once the dialog closes.
			text = txtText.getText();
			return true;
		}

		@Override
		public boolean cancelClicked() {
			// Null is what show returns to tell callers the edit was cancelled.
			text = null;
			return true;
		}

		@Override
		public void init(Shell shell, Composite parent, DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(parent, this, settings);
			parent.setLayout(new GridLayout());
			// Sized to about 8 lines of 40 characters; a 7x15 pixel font gives 280x120 pixels.
			txtText = new Text(parent, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
			GridData layoutData;
			layoutData = new GridData(GridData.FILL_BOTH);
			layoutData.heightHint = SWTUtils.getFontSizeInPixel(txtText).y * 8;
			layoutData.widthHint = SWTUtils.getFontSizeInPixel(txtText).x * 40;
			txtText.setLayoutData(layoutData);
						
			// text must not be null here, since SWT Text.setText rejects null.
			txtText.setText(text);
		}

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}

	}
}
