/*
 * Shows a modal dialog listing the concrete IFunction subclasses found in package melrotra.fun of
 * the code location holding IFunction, plus a text field for a class name. Picking a list entry
 * copies it into the field, and a default selection on an entry (double-click or Enter) confirms
 * the dialog. Only the field's trimmed text becomes the result, which show returns once the dialog
 * ends, or null on cancel.
 */
package melrotra.gui.editor.template;

import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.LabelAndText;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.template.IFunction;
import melrotra.util.SubclassesInPackage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal chooser of the class computing a class template: it lists the built-in function classes
 * (under melrotra.fun) and accepts any other class name typed in, e.g. one from a plugin jar.
 */
public class ClassChoiceDialogHandler implements IOKCancelDialogContent {
	private static Logger log = Logger.getLogger("melrotra.gui.editor.template");
	private List lstClasses;
	private LabelAndText ltxClass;
	/**
	 * Stays null until OK accepts a non-empty name, and cancel sets it back to null.
	 */
	private String result;
	/**
	 * Kept so that the list's default selection can confirm the dialog as if OK were pressed.
	 */
	private OKCancelDialog dialog;

	private ClassChoiceDialogHandler() {
	}

	/**
	 * The fully qualified name of the chosen class, or null on cancel.
	 */
	public static String show(Shell parent, DialogSettings settings) {
		ClassChoiceDialogHandler content = new ClassChoiceDialogHandler();
		content.dialog = new OKCancelDialog(parent, "Choose the function class", "Ok", content, settings);
		content.dialog.open();
		return content.result;
	}

	private static String[] builtInClasses() {
		try {
			// The jar or directory IFunction was loaded from is the only place searched, so
			// classes from other locations can only be typed in, never listed.
			URI location = IFunction.class.getProtectionDomain().getCodeSource().getLocation().toURI();
			// An abstract class, such as a base of several functions, cannot compute on its own.
			java.util.List<String> concrete = new java.util.ArrayList<String>();
			for (String name : SubclassesInPackage.find("melrotra.fun", IFunction.class, new URI[] { location })) {
				// Class.forName loads and initialises each found class just to read its modifiers.
				if (!Modifier.isAbstract(Class.forName(name).getModifiers())) {
					concrete.add(name);
				}
			}
			return concrete.toArray(new String[0]);
		} catch (URISyntaxException e) {
			log.log(Level.SEVERE, "Finding the built-in function classes got", e);
		} catch (ClassNotFoundException e) {
			log.log(Level.SEVERE, "Finding the built-in function classes got", e);
		}
		// Either failure is logged and the list is left empty; the text field still accepts a
		// typed name.
		return new String[0];
	}

	public void init(Shell shell, Composite parent, DialogSettings settings) {
		settings.getHelpHelper().addHelpToSWTWindow(parent, this, settings);
		parent.setLayout(new GridLayout());
		new DialogHeader(parent, "Choose the class that calculates the function,\nor type the name of a class "
				+ "of the templates code locations.", true, settings).setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));
		lstClasses = new List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		data.widthHint = 350;
		lstClasses.setLayoutData(data);
		lstClasses.setItems(builtInClasses());
		ltxClass = new LabelAndText(parent, "Class", 60, SWT.BORDER);
		ltxClass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lstClasses.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The field gets the full name of the selected entry, replacing anything typed
				// before.
				ltxClass.setText(lstClasses.getItem(lstClasses.getSelectionIndex()));
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				dialog.okOrCancelAction(true);
			}
		});
	}

	public boolean okClicked() {
		// Trimmed, so a name of blanks only counts as empty and keeps the dialog open; whether the
		// class exists is not checked here.
		String name = ltxClass.getText().trim();
		if (name.length() == 0) {
			MessageBoxHandler.show(ltxClass.getShell(), SWT.ICON_ERROR, "Function class", "Please choose a class");
			return false;
		}
		result = name;
		return true;
	}

	public boolean cancelClicked() {
		result = null;
		return true;
	}
}
