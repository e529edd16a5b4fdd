/*
 * Shows a label, a read-only text and a "..." button in a three-column grid. The button asks the
 * remote project for the packages of the item type and opens the name-and-package dialog with
 * them. The dialog starts from the last chosen value, or from the default given at construction
 * when nothing has been chosen yet. A confirmed choice is stored and shown, while a
 * RemoteException is reported in a message box and changes nothing.
 */
package melrotra.gui.util;

import java.rmi.RemoteException;

import melrotra.gui.NamePackageDialogHandler;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRProject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A label, a text box, and a button... When the button is pressed, a dialog is
 * shown. The user chooses a name and package, which is shown in the text box
 * and stored in this component
 *
 */
public class LabelAndNamePackageChoice extends Composite {

	private Text txt;

	private NameAndPackage namePackage;

	private ItemType type;

	private IRProject project;

	/**
	 * Used only to seed the dialog; getNamePackage stays null until the user confirms a choice or
	 * setNamePackage is called.
	 */
	private NameAndPackage defaultNamePackage;

	private DialogSettings settings;

	public LabelAndNamePackageChoice(Composite parent, IRProject project, ItemType type,
			NameAndPackage defaultNamePackage, String labelText, int widhtHint, int textStyle,
			final DialogSettings settings) {
		super(parent, SWT.NULL);
		this.project = project;
		this.defaultNamePackage = defaultNamePackage;
		this.type = type;
		this.settings = settings;
		setLayout(new GridLayout(3, false));
		Label label = new Label(this, SWT.NULL);
		label.setText(labelText);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = widhtHint;
		label.setLayoutData(data);
		this.txt = new Text(this, SWT.READ_ONLY | textStyle);
		this.txt.setLayoutData(new GridData(GridData.FILL_BOTH));
		SWTUtils.addPushButton(this, "...", null, new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					changeNamePackage();
				} catch (RemoteException exc) {
					// The exception's message is appended to the error text shown in the box.
					MessageBoxHandler.show(LabelAndNamePackageChoice.this.txt.getShell(), "Error",
							"It was not possible to change the name package because of" + exc.getMessage());
				}
			}
		}).setLayoutData(new GridData(GridData.FILL_VERTICAL));
	}

	private void changeNamePackage() throws RemoteException {
		// The current choice takes precedence over the default, so reopening the dialog starts
		// from what was last picked.
		NameAndPackage currentNamePackage = defaultNamePackage;
		if (namePackage != null) {
			currentNamePackage = namePackage;
		}
		// If this remote call throws, the dialog is not shown and the exception reaches the button
		// handler.
		String[] packages = this.project.extractPackages(type);
		NameAndPackage nameAndPackage = NamePackageDialogHandler.show(getShell(), type, packages, currentNamePackage,
				settings);
		// A null result leaves the stored value and the text unchanged.
		if (nameAndPackage != null) {
			namePackage = nameAndPackage;
			txt.setText(namePackage.toString());
		}
	}

	public Text getText() {
		return txt;
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	/**
	 * namePackage must be non-null because its toString is written into the text.
	 */
	public void setNamePackage(NameAndPackage namePackage) {
		this.namePackage = namePackage;
		txt.setText(namePackage.toString());
	}

}
