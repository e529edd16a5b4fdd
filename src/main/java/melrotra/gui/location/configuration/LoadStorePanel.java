/*
 * Base for one tab of the locations dialog: a composite that loads its list from a file, stores it
 * back, and reports whether it was edited.
 */
package melrotra.gui.location.configuration;

import melrotra.file.FileReadException;
import melrotra.file.FileWriteException;

import org.eclipse.swt.widgets.Composite;

public abstract class LoadStorePanel extends Composite {
	public LoadStorePanel(Composite parent, int style) {
		super(parent, style);
	}

	public abstract void load() throws FileReadException;

	public abstract void store() throws FileWriteException;

	public abstract boolean hasChanged();

}
