/*
 * Shows an error window and blocks until the user closes it. show creates the dialog and calls
 * open. open builds a shell with an error icon beside the text from buildMessage, the stack trace
 * below it when there is a throwable, and an Ok button that disposes the shell. It then runs its
 * own event loop until the shell is disposed.
 */
package melrotra.gui.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A modal error window: the message followed by the messages of the exception and its causes, and
 * the stack trace in a read-only text.
 */
public class ExceptionDialog extends Dialog {

	private String message;

	private Throwable th;

	private ExceptionDialog(Shell parent, String title, String message, Throwable th) {
		super(parent, SWT.APPLICATION_MODAL);
		setText(title);
		this.message = message;
		this.th = th;
	}

	public static void show(Shell parent, String title, String message, Throwable th) {
		new ExceptionDialog(parent, title, message, th).open();
	}

	private void open() {
		final Shell shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		shell.setText(getText());
		shell.setLayout(new GridLayout(2, false));
		Display display = shell.getDisplay();

		Label lblIcon = new Label(shell, SWT.NONE);
		lblIcon.setImage(display.getSystemImage(SWT.ICON_ERROR));
		lblIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		Label lblMessage = new Label(shell, SWT.WRAP);
		lblMessage.setText(buildMessage());
		GridData messageData = new GridData(GridData.FILL_HORIZONTAL);
		messageData.widthHint = 500;
		lblMessage.setLayoutData(messageData);

		// With no throwable the trace is left out, and the window holds only the icon, the message
		// and the button.
		if (th != null) {
			Text txtTrace = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			StringWriter trace = new StringWriter();
			th.printStackTrace(new PrintWriter(trace));
			txtTrace.setText(trace.toString());
			// The trace spans both grid columns and takes the extra space when the window is
			// resized.
			GridData traceData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
			traceData.heightHint = 200;
			traceData.widthHint = 500;
			txtTrace.setLayoutData(traceData);
		}

		Button btnOk = new Button(shell, SWT.PUSH);
		btnOk.setText("Ok");
		btnOk.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 2, 1));
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.dispose();
			}
		});
		// Makes Enter close the window as well.
		shell.setDefaultButton(btnOk);

		shell.pack();
		shell.open();
		// Keeps dispatching events until Ok or the window's close box disposes the shell, so show
		// returns only after the window is gone.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/** The message, then one line for the exception and each cause. */
	private String buildMessage() {
		StringBuilder text = new StringBuilder(message);
		// Walks the cause chain, adding one line per throwable and using the class name when its
		// message is null. For the message "Save failed" and an IOException whose cause has no
		// message, the text is "Save failed", then the IOException's message, then the cause's
		// class name.
		for (Throwable cause = th; cause != null; cause = cause.getCause()) {
			String causeMessage = cause.getMessage();
			text.append("\n").append(causeMessage != null ? causeMessage : cause.getClass().getName());
		}
		return text.toString();
	}
}
