package melrotra.gui.trees;

import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.OKCancelDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A modal "Choose package" dialog: one table row per package, in the given order.
 */
public class PackageChooser {
	/** The table of packages and the chosen one. */
	private static class Content implements IOKCancelDialogContent {
		private String[] packages;
		private Table table;
		private String chosen = null;

		Content(String[] packages) {
			this.packages = packages;
		}

		public void init(Shell shell, Composite panel, DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			panel.setLayout(new FillLayout());
			table = new Table(panel, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
			for (String pack : packages)
				new TableItem(table, SWT.NONE).setText(pack);
		}

		public boolean okClicked() {
			int index = table.getSelectionIndex();
			chosen = index < 0 ? null : packages[index];
			return true;
		}

		public boolean cancelClicked() {
			return true;
		}
	}

	/**
	 * @return the selected package; null on cancel or when nothing is selected.
	 */
	public static String show(Shell parent, String[] packages, DialogSettings dialogSettings) {
		Content content = new Content(packages);
		if (!new OKCancelDialog(parent, "Choose package", "Ok", content, dialogSettings).open())
			return null;
		return content.chosen;
	}
}
