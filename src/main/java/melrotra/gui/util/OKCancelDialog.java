/*
 * Runs a modal dialog with caller-supplied content above an OK/Cancel panel. open builds a fresh
 * shell, lets the content fill a container, then runs the event loop until the shell is disposed
 * and reports whether OK closed it. Button clicks go through okOrCancelAction, where the content
 * can keep the dialog open by returning false from okClicked or cancelClicked.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OKCancelDialog extends Dialog {

	private boolean okClicked = false;

	private IOKCancelDialogContent content;

	private String okText;

	private Shell dialogShell;

	private DialogSettings settings;

	private boolean isOkDefault;

	public OKCancelDialog(Shell parent, String title, String okText, IOKCancelDialogContent content,
			DialogSettings settings) {
		this(parent, title, okText, content, settings, true);
	}

	public OKCancelDialog(Shell parent, String title, String okText, IOKCancelDialogContent content,
			DialogSettings settings, boolean isOkDefault) {
		super(parent, SWT.APPLICATION_MODAL);
		this.content = content;
		this.okText = okText;
		this.settings = settings;
		this.isOkDefault = isOkDefault;
		setText(title);
	}

	public boolean open() {
		Shell parent = getParent();
		IImagePool images = settings.getImagePool();

		// A new shell is built on every call to open, and only its own OK counts.
		okClicked = false;
		// RESIZE lets the user enlarge the dialog beyond its packed size.
		dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		dialogShell.setImage(images.getImage("melrotra_ico"));
		dialogShell.setText(getText());
		dialogShell.setLayout(new GridLayout());

		Composite container = new Composite(dialogShell, SWT.NULL);
		// The content is initialised before the panel is created, so its controls sit above the
		// buttons in the grid.
		content.init(dialogShell, container, settings);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		OKCancelPanel okCancelPanel = new OKCancelPanel(dialogShell, SWT.NULL, okText, isOkDefault,
				new IOKCancelPanelListener() {
					public void buttonClicked(boolean isOK) {
						okOrCancelAction(isOK);
					}
				}, images);

		okCancelPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// pack sizes the shell to the preferred sizes of the content and the panel.
		dialogShell.pack();
		dialogShell.open();
		Display display = parent.getDisplay();
		// open blocks here until okOrCancelAction disposes the shell, or until the user closes the
		// window frame, in which case okClicked stays false.
		while (!dialogShell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return this.okClicked;
	}

	/**
	 * An early return keeps the dialog open, for example when the content rejects its input; an
	 * accepted OK sets okClicked to true and an accepted cancel sets it to false.
	 */
	public void okOrCancelAction(boolean isOk) {
		if (isOk) {
			if (!content.okClicked()) {
				return;
			}
		} else {
			if (!content.cancelClicked()) {
				return;
			}
		}
		this.okClicked = isOk;
		dialogShell.dispose();
	}

}
