package melrotra.gui.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The content of an OKCancelDialog. Each button handler can veto closing by returning false.
 */
public interface IOKCancelDialogContent {
	/** OK was clicked. Returns false to keep the dialog open. */
	boolean okClicked();

	/** Cancel was clicked. Returns false to keep the dialog open. */
	boolean cancelClicked();

	/** Builds the content into parent. */
	void init(Shell shell, Composite parent, DialogSettings settings);
}
