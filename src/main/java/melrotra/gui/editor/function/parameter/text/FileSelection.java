package melrotra.gui.editor.function.parameter.text;

import melrotra.gui.util.DialogSettings;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to open a text file.</br>
 * </br>
 * 
 */
public class FileSelection implements ITextParameterSelection {
	/**
	 * Created on first use and then reused, so the shell of the first call is the parent for all
	 * later calls.
	 */
	private FileDialog textParameterOpenDialog = null; // the dialog used to open a file
	
	@Override
	public String getText(Shell shell, String currentValue, String keyLabel, DialogSettings settings) {
		if(textParameterOpenDialog == null) {
			textParameterOpenDialog = new FileDialog(shell);
		}
		textParameterOpenDialog.setText("Open file for " + keyLabel);
		textParameterOpenDialog.setFileName(currentValue);
		// SWT returns the chosen path, or null when cancelled, which the caller treats as no
		// change.
		return textParameterOpenDialog.open();
	}

}
