/*
 * Shows a modal About window that is built afresh on each call to open. open runs its own event
 * loop until the OK button or the title-bar close disposes the shell. The only state kept is the
 * DialogSettings, whose image pool supplies the window icon and the picture beside the text.
 */
package melrotra.gui;

import melrotra.gui.util.DialogSettings;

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

/**
 * The About box: program name, version and credits, with an OK button.
 */
public class AboutDialog extends Dialog {
	private static final String VERSION = "1.0";
	private DialogSettings settings;

	public AboutDialog(Shell parent, DialogSettings settings) {
		// This style is only recorded on the Dialog; the shell built in open repeats
		// APPLICATION_MODAL, and that shell is what blocks input to the other windows.
		super(parent, SWT.APPLICATION_MODAL);
		this.settings = settings;
		setText("About Melrotra");
	}

	/** Shows the box and returns when it is closed. */
	public void open() {
		final Shell shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(getText());
		shell.setImage(settings.getImagePool().getImage("melrotra_ico"));
		shell.setLayout(new GridLayout(2, false));
		Label icon = new Label(shell, SWT.NONE);
		icon.setImage(settings.getImagePool().getImage("melrotra_ico"));
		// Kept at the top left and not stretched, so the text beside it takes the rest of the row.
		icon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		Label text = new Label(shell, SWT.NONE);
		text.setText("Melrotra " + VERSION + "\n\nTyped matrices, functions, charts, presentations and timers,\n"
				+ "kept in projects on a machine.\n\nCredits: the Melrotra authors; SWT, JFreeChart, Lucene,\n"
				+ "Apache POI, Java3D, PaperClips and JavaCSV.");
		Button ok = new Button(shell, SWT.PUSH);
		ok.setText("OK");
		// Spans both grid columns and sits at the right end, below the icon and the text.
		ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.dispose();
			}
		});
		// Pressing Enter selects OK and so closes the box.
		shell.setDefaultButton(ok);
		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		// The nested loop keeps open from returning until the shell is disposed, whether through
		// OK or the title-bar close.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}
}
