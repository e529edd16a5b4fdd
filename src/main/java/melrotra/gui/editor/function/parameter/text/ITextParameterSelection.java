package melrotra.gui.editor.function.parameter.text;

import melrotra.gui.util.DialogSettings;

import org.eclipse.swt.widgets.Shell;

/**
 * Interface used to display a get the text from a text selection for a parameter.</br>
 * </br>
 * 
 */
public interface ITextParameterSelection {
	/**
	 * Edit a text
	 * @param shell the parent shell
	 * @param currentValue the current text to edit
	 * @param keyLabel the text label
	 * @param settings the current dialog settings
	 * @return the new text (could be null)
	 */
	String getText(Shell shell, String currentValue, String keyLabel,  DialogSettings settings);
	
}
