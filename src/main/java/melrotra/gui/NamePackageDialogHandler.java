package melrotra.gui;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.parser.ExpressionParser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal dialog asking for the name and the package of an item. The package is chosen from the
 * existing ones or typed as a new one.
 */
public class NamePackageDialogHandler extends OKCancelDialog {

	private NamePackageDialogHandler(Shell parent, String title, DialogContent content, DialogSettings settings) {
		super(parent, title, "Ok", content, settings);
	}

	/**
	 * @return the name and package given, or null on cancel
	 */
	public static NameAndPackage show(Shell parent, ItemType type, String[] packages, NameAndPackage initial,
			DialogSettings settings) {
		String what = type.name().toLowerCase();
		DialogContent content = new DialogContent(what, packages, initial);
		if (new NamePackageDialogHandler(parent, "Name of the " + what, content, settings).open())
			return content.result;
		return null;
	}

	/** Name text above an editable package combo. */
	private static class DialogContent implements IOKCancelDialogContent {
		private String what;
		private String[] packages;
		private NameAndPackage initial;
		private NameAndPackage result;
		private LabelAndText txtName;
		private LabelAndCombo cboPackage;
		private Shell shell;

		DialogContent(String what, String[] packages, NameAndPackage initial) {
			this.what = what;
			this.packages = packages;
			this.initial = initial;
		}

		public void init(Shell shell, Composite comp, DialogSettings settings) {
			this.shell = shell;
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			comp.setLayout(new GridLayout());
			DialogHeader header = new DialogHeader(comp, "Enter the name of the " + what + "\n"
					+ "and choose its package or type a new one.", true, settings);
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			txtName = new LabelAndText(comp, "Name", 80, SWT.BORDER);
			txtName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			txtName.setText(initial.getName());
			cboPackage = new LabelAndCombo(comp, "Package", packages, 80, SWT.DROP_DOWN);
			cboPackage.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			cboPackage.setText(initial.getPackage());
		}

		public boolean okClicked() {
			String name = txtName.getText().trim();
			if (name.length() == 0) {
				MessageBoxHandler.show(shell, SWT.ICON_ERROR | SWT.OK, "Name", "The name of the " + what
						+ " cannot be empty");
				return false;
			}
			// Expressions read the item back from its package and name joined by a dot, so "pk.alpha" typed
			// as the name is the name alpha in the package pk.
			String typed = new NameAndPackage(name, cboPackage.getText().trim()).toString();
			if (!ExpressionParser.NAME.matcher(typed).matches()) {
				MessageBoxHandler.show(shell, SWT.ICON_ERROR | SWT.OK, "Name", "The name " + typed + " cannot be read"
						+ " in expressions: the name and each package part must be a letter followed by letters,"
						+ " digits or '_'");
				return false;
			}
			result = NameAndPackage.fromText(typed);
			return true;
		}

		public boolean cancelClicked() {
			return true;
		}
	}
}
