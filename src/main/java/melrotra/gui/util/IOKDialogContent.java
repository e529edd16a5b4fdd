package melrotra.gui.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The content of an OKDialog. OK always closes the dialog.
 */
public interface IOKDialogContent {
	/** OK was clicked, just before the dialog closes. */
	void okClicked();

	/** Builds the content into panel. */
	void init(Shell shell, Composite panel, DialogSettings settings);
}
