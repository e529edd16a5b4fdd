package melrotra.gui.project;

import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.ProgressBarSequence;
import melrotra.item.project.IProjectLoadReport;

import org.eclipse.swt.widgets.Display;

/**
 * Shows the loading of a project on its progress bars: one bar per phase, advanced at each step.
 * Called on the loading thread; the bars post their changes to the UI thread themselves. The
 * errors are logged, and the first one is shown when the loading is over.
 */
public class ProjectLoadReport implements IProjectLoadReport {
	private static Logger log = Logger.getLogger("ProjectLoadReport");

	private ProgressBarSequence bars;
	private int done = 0;
	private int errors = 0;
	private String firstError = null;
	private Throwable firstCause = null;

	public ProjectLoadReport(ProgressBarSequence bars) {
		this.bars = bars;
	}

	public void startPhase(String phase, int steps) {
		done = 0;
		bars.startPhase(phase, steps);
	}

	public void step(String what) {
		bars.setProgress(++done);
	}

	public void error(String message, Throwable cause) {
		log.log(Level.SEVERE, message, cause);
		if (errors++ == 0) {
			firstError = message;
			firstCause = cause;
		}
	}

	/** Shows the first error, if any, with the number of errors. */
	public void finished() {
		if (errors == 0 || bars.isDisposed())
			return;
		final Display display = bars.getDisplay();
		final int count = errors;
		display.asyncExec(new Runnable() {
			public void run() {
				// Posted before the runnable that disposes the bars, so they are still there.
				if (!bars.isDisposed())
					MessageBoxAndLog.show(bars.getShell(), "Project loading", "Loading the project got "
							+ count + " errors, the first: " + firstError, firstCause);
			}
		});
	}
}
