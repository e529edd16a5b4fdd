/*
 * Shows a content panel above one OK button and blocks until the dialog closes. open builds the
 * shell, lets the content fill a composite, and then runs its own event loop until the shell is
 * disposed.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal dialog with a content panel above a single OK button: the OK-only twin of
 * OKCancelDialog.
 */
public class OKDialog extends Dialog {

	private IOKDialogContent content;

	private String okText;

	/**
	 * Kept as a field so the OK listener can dispose the shell.
	 */
	private Shell dialogShell;

	private DialogSettings settings;

	private boolean isOkDefault;

	/**
	 * With isOkDefault, OK becomes the shell's default button, so Enter triggers it.
	 */
	public OKDialog(Shell parent, String title, String okText, IOKDialogContent content, boolean isOkDefault,
			DialogSettings settings) {
		super(parent, SWT.APPLICATION_MODAL);
		this.content = content;
		this.okText = okText;
		this.settings = settings;
		this.isOkDefault = isOkDefault;
		setText(title);
	}

	/** Opens the dialog and returns when it is closed. */
	public void open() {
		Shell parent = getParent();
		IImagePool images = settings.getImagePool();

		dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		dialogShell.setImage(images.getImage("melrotra_ico"));
		dialogShell.setText(getText());
		dialogShell.setLayout(new GridLayout());

		Composite container = new Composite(dialogShell, SWT.NULL);
		// The content fills the container before the button exists, so in the one-column grid the
		// panel sits above OK.
		content.init(dialogShell, container, settings);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Button btnOk = new Button(dialogShell, SWT.PUSH);
		btnOk.setText(okText);
		btnOk.setImage(images.getImage("ok"));
		btnOk.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		if (isOkDefault) {
			dialogShell.setDefaultButton(btnOk);
		}
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs while the content's widgets are still alive, so it can still read them;
				// disposing the shell afterwards ends the loop below.
				content.okClicked();
				dialogShell.dispose();
			}
		});

		// Sizes the shell to its preferred size, which already includes the content.
		dialogShell.pack();
		dialogShell.open();
		Display display = parent.getDisplay();
		// This nested event loop keeps the UI responsive and makes open return only after the
		// shell is disposed. readAndDispatch returns false when no event is queued, and then sleep
		// waits for the next one.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
