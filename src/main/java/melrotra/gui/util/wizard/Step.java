package melrotra.gui.util.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * One page of a wizard. The wizard shows its title and description, calls refresh when the step
 * is shown and finished when the user asks to move on.
 */
public abstract class Step extends Composite {
	protected IWizardState state;

	public Step(Composite parent, IWizardState state) {
		super(parent, SWT.NONE);
		this.state = state;
	}

	public abstract String getTitle();

	/** Multi-line instructions for the step. */
	public abstract String getDescription();

	/**
	 * Checks the input and stores the results in the state. Returns false, after telling the
	 * user why, to stay on this step.
	 */
	public abstract boolean finished();

	/** Loads the widgets from the state, after the previous step has finished. */
	public abstract void refresh();
}
