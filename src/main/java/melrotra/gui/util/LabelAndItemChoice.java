/*
 * Shows a label, a read-only text and a "..." button in a three-column grid. The button opens the
 * item chooser over the current project's items of the given type, narrowed by the filter. A
 * returned choice is stored, its text is shown, and every registered listener is notified in the
 * order it was added. If reading the items fails, the exception goes to the exception listener and
 * the previous choice is kept, while setNamePackage changes the value and text without notifying
 * anyone.
 */
package melrotra.gui.util;

import java.util.ArrayList;
import java.util.List;

import melrotra.gui.action.ActionFactory;
import melrotra.gui.action.IAddAction;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.select.ItemChooseDialogHandler;
import melrotra.item.NameAndPackage;
import melrotra.item.filter.ItemFilter;
import melrotra.item.select.ItemSourceException;
import melrotra.item.select.ProjectItemsSource;
import melrotra.item.type.ItemType;
import melrotra.util.IExceptionListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A label, a text box, and a button... When the button is pressed, a dialog is
 * shown. The user selects a item and its name is shown in the text box and its
 * NamePackage is stored in this component
 * 
 */
public class LabelAndItemChoice extends Composite {

	public static interface NameAndPackageSelectionListener {
		void selected(NameAndPackage namePackage);
	}

	private Text txt;

	private NameAndPackage namePackage;

	/**
	 * Listeners are called in the order they were added, and a listener added twice is called
	 * twice.
	 */
	private List<NameAndPackageSelectionListener> lstListener = new ArrayList<NameAndPackageSelectionListener>();

	public LabelAndItemChoice(Composite parent, final ProjectGUI projectGUI, final ItemType type, String labelText,
			int widhtHint, int textStyle, final ItemFilter filter, final IExceptionListener exceptionListener) {
		super(parent, SWT.NULL);
		setLayout(new GridLayout(3, false));
		Label label = new Label(this, SWT.NULL);
		label.setText(labelText);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = widhtHint;
		label.setLayoutData(data);
		// READ_ONLY is always added to the caller's style, so the text changes only through the
		// chooser or setNamePackage.
		txt = new Text(this, SWT.READ_ONLY | textStyle);
		txt.setLayoutData(new GridData(GridData.FILL_BOTH));
		SelectionAdapter selectionAdapter = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				NameAndPackage nameAndPackage;
				try {
					// The chooser gets a source over the project's items of this type, the filter,
					// an add action built for the type, and the project's dialog settings and
					// message view.
					nameAndPackage = ItemChooseDialogHandler.show(getShell(), new ProjectItemsSource(projectGUI
							.getProject(), type), filter, null, (IAddAction) ActionFactory.buildAction(type, projectGUI),
							projectGUI.getDialogSettings(), projectGUI.getMessageView());
				} catch (ItemSourceException e1) {
					// The handler returns here, so namePackage and the text keep their previous
					// values.
					exceptionListener.hasBeenThrown(e1);
					return;
				}
				// A null result changes nothing and notifies no listener.
				if (nameAndPackage != null) {
					namePackage = nameAndPackage;
					txt.setText(namePackage.toString());
					notifySelection(namePackage);
				}
			}
		};
		Button btnChange = SWTUtils.addPushButton(this, "...", null, selectionAdapter);
		btnChange.setLayoutData(new GridData(GridData.FILL_VERTICAL));
	}

	public void addNameAndPackageSelectionListener(NameAndPackageSelectionListener listener) {
		lstListener.add(listener);
	}

	public void notifySelection(NameAndPackage nameAndPackage) {
		for (NameAndPackageSelectionListener listener : lstListener) {
			listener.selected(nameAndPackage);
		}
	}

	public Text getText() {
		return txt;
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	/**
	 * Unlike a choice made in the dialog, this does not call notifySelection; namePackage must be
	 * non-null because its toString is shown.
	 */
	public void setNamePackage(NameAndPackage namePackage) {
		this.namePackage = namePackage;
		txt.setText(namePackage.toString());
	}

	/**
	 * Passes the enabled state on to the text as well as to the composite itself.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.txt.setEnabled(enabled);
	}

}
