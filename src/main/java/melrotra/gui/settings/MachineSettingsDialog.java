/*
 * Edits the machine's two three-state settings, thread use and debug output, in a modal OK/Cancel
 * dialog. show wraps a DialogContent around the given MachineSettings object and opens the dialog.
 * init sets each read-only combo from the current value. okClicked writes the combos back into
 * that same object, so the caller sees the change through it. Cancel leaves the settings
 * untouched.
 */
package melrotra.gui.settings;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.settings.MachineSettings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to change the settings of the machine. Each setting is blank (the project settings
 * apply), yes or no (overrides the settings of every project).
 */
public class MachineSettingsDialog extends OKCancelDialog {
	/**
	 * The order matters: toIndex and fromIndex map index 0 to null, 1 to true and 2 to false.
	 */
	private static final String[] CHOICES = new String[] { "As in each project", "Yes", "No" };

	private MachineSettingsDialog(Shell parent, DialogContent content, DialogSettings ds) {
		super(parent, "Machine settings", "Ok", content, ds);
	}

	/**
	 * Edits settings in place; returns true only when OK confirmed the edit.
	 */
	public static boolean show(Shell parent, MachineSettings settings, DialogSettings ds) {
		return new MachineSettingsDialog(parent, new DialogContent(settings), ds).open();
	}

	/** The content: one choice per machine setting. */
	public static class DialogContent implements IOKCancelDialogContent {
		private MachineSettings settings;
		private LabelAndCombo cboUseThreads;
		private LabelAndCombo cboDebug;

		public DialogContent(MachineSettings settings) {
			this.settings = settings;
		}

		public void init(Shell shell, Composite comp, DialogSettings ds) {
			ds.getHelpHelper().addHelpToSWTWindow(shell, this, ds);
			comp.setLayout(new GridLayout());
			DialogHeader header = new DialogHeader(comp, "Change the settings of the machine:\n"
					+ "- Assign threads to each function.\n" + "- Let functions write debug info.\n"
					+ "A value other than blank overrides the settings of every project.", true, ds);
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// The combo is read-only, so the user can only pick one of the three choices and
			// cannot type a value.
			cboUseThreads = new LabelAndCombo(comp, "Use threads", CHOICES, 160, SWT.READ_ONLY);
			cboUseThreads.select(toIndex(settings.getUseThreads()));
			cboDebug = new LabelAndCombo(comp, "Functions write debug info", CHOICES, 160, SWT.READ_ONLY);
			cboDebug.select(toIndex(settings.getDebug()));
		}

		public boolean okClicked() {
			// The settings are written only here, on OK; cancelClicked returns without changing
			// them.
			settings.setUseThreads(fromIndex(cboUseThreads.getSelectionIndex()));
			settings.setDebug(fromIndex(cboDebug.getSelectionIndex()));
			return true;
		}

		public boolean cancelClicked() {
			return true;
		}

		private static int toIndex(Boolean value) {
			// Example: null gives 0 ("As in each project"), TRUE gives 1 and FALSE gives 2.
			return value == null ? 0 : (value.booleanValue() ? 1 : 2);
		}

		private static Boolean fromIndex(int index) {
			// The inverse of toIndex: 0 gives null, 1 gives TRUE and 2 gives FALSE.
			return index == 0 ? null : Boolean.valueOf(index == 1);
		}
	}
}
