package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * A column of progress bars, one per phase of a long job such as loading a project. Its methods
 * may be called from any thread: they post the change to the UI thread and do nothing once the
 * control is disposed.
 */
public class ProgressBarSequence extends Composite {
	private ProgressBar currentBar = null;

	public ProgressBarSequence(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());
	}

	/** Adds a labelled bar for a new phase of total steps, which becomes the current one. */
	public void startPhase(final String text, final int total) {
		runOnUI(new Runnable() {
			@Override
			public void run() {
				Label label = new Label(ProgressBarSequence.this, SWT.NONE);
				label.setText(text);
				currentBar = new ProgressBar(ProgressBarSequence.this, SWT.HORIZONTAL | SWT.SMOOTH);
				currentBar.setMaximum(Math.max(total, 1));
				currentBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				layout();
			}
		});
	}

	/** Shows done steps of the current phase. */
	public void setProgress(final int done) {
		runOnUI(new Runnable() {
			@Override
			public void run() {
				if (currentBar != null) {
					currentBar.setSelection(done);
				}
			}
		});
	}

	private void runOnUI(final Runnable runnable) {
		if (isDisposed()) {
			return;
		}
		getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					runnable.run();
				}
			}
		});
	}
}
