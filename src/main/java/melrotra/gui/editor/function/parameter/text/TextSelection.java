/*
 * Opens the multi-row text dialog titled with the key label and returns the edited text, or null
 * when cancelled.
 */
package melrotra.gui.editor.function.parameter.text;

import melrotra.gui.util.DialogSettings;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to open a text.</br>
 * </br>
 * 
 */
public class TextSelection implements ITextParameterSelection {
	@Override
	public String getText(Shell shell, String currentValue, String keyLabel, DialogSettings settings) {
		return MultiRowTextDialog.show(shell, "Text parameter " + keyLabel, currentValue, settings);	
	}

}
