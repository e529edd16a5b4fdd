/*
 * Asks the user to pick one of several items that share a short name, in a modal OK/Cancel dialog.
 * show builds the content with its prompt, wraps it in an OKCancelDialog and opens it. init fills
 * a list with the choices in array order. okClicked maps the selected index back into that array
 * to set the result, which show returns once the dialog ends. Cancel clears the result, so show
 * returns null.
 */
package melrotra.gui.parser;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal chooser among items that share one short name. The type only changes the wording.
 */
public class NamePackageListDialog implements IOKCancelDialogContent {
	private NameAndPackage[] choices;
	private String text;
	private List lstChoices;
	private NameAndPackage result;
	private OKCancelDialog dialog;

	private NamePackageListDialog(NameAndPackage[] choices, String text) {
		this.choices = choices;
		this.text = text;
	}

	public static NameAndPackage show(Shell parent, NameAndPackage[] choices, ItemType type, String name,
			DialogSettings settings) {
		// The lowercased type name goes into both the prompt and the dialog title.
		String what = type.toString().toLowerCase();
		NamePackageListDialog content = new NamePackageListDialog(choices, "Several items of type " + what
				+ " are named " + name + ".\nChoose the one the expression means.");
		// The dialog is stored on the content before open(), because the list listener set up in
		// init calls it.
		content.dialog = new OKCancelDialog(parent, "Choose the " + what + " " + name, "Ok", content, settings);
		content.dialog.open();
		return content.result;
	}

	public void init(Shell shell, Composite parent, DialogSettings settings) {
		settings.getHelpHelper().addHelpToSWTWindow(parent, this, settings);
		parent.setLayout(new GridLayout());
		new DialogHeader(parent, text, true, settings).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Single selection, so okClicked reads exactly one index.
		lstChoices = new List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 150;
		lstChoices.setLayoutData(data);
		// Entries are added in array order, so a list index is also an index into choices.
		for (NameAndPackage np : choices) {
			lstChoices.add(np.toString());
		}
		lstChoices.addSelectionListener(new SelectionAdapter() {
			// A double-click or Enter on an entry triggers the dialog's OK action without the
			// button.
			public void widgetDefaultSelected(SelectionEvent e) {
				dialog.okOrCancelAction(true);
			}
		});
	}

	public boolean okClicked() {
		int sel = lstChoices.getSelectionIndex();
		// With nothing selected the index is -1; returning false keeps the dialog open after the
		// error box.
		if (sel < 0) {
			MessageBoxHandler.show(lstChoices.getShell(), SWT.ICON_ERROR, "Choose item", "Please choose one item");
			return false;
		}
		result = choices[sel];
		return true;
	}

	public boolean cancelClicked() {
		result = null;
		return true;
	}
}
