/*
 * Lets the user type a boolean into a bordered text field that fills the widget. getParameter
 * reads the trimmed text back as a Boolean or null, and setParameter writes a Boolean's string
 * form, or clears the field. setOptional marks the field with a grey background.
 */
package melrotra.gui.editor.function.parameter;

import melrotra.gui.editor.function.ParameterEditor;
import melrotra.item.errors.ParameterParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A widget used to enter a boolean.</br>
 * </br>
 * 
 */
public class BooleanParameterEditor extends ParameterEditor {
	
	private Text txtParameter;

	/**
	 * Build the widget
	 * @param parent     parent composite
	 * @param style      SWT style
	 */
	public BooleanParameterEditor(Composite parent, int style) {
		super(parent, style);
		buildGUI();
	}

	/**
	 * Build the GUI
	 */
	private void buildGUI() {
		setLayout(new FillLayout());
		txtParameter = new Text(this, SWT.BORDER);
	}

	@Override
	public Object getParameter() throws ParameterParseException {
		String txtParameterText = txtParameter.getText().trim();
		
		if(txtParameterText.length() == 0)
			return null;
		// Blank or whitespace-only input means no value. Otherwise case is ignored, so "  TRUE "
		// trims to "TRUE", passes this check and yields Boolean.TRUE, while "yes" throws a
		// ParameterParseException.
		if(!txtParameterText.equalsIgnoreCase("true") && !txtParameterText.equalsIgnoreCase("false"))
			throw new ParameterParseException("The text " + txtParameterText + " is not a boolean (true or false)");
		
		try {
			return Boolean.valueOf(txtParameterText);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void setParameter(Object parameter) throws ClassCastException {
		if (parameter != null) {
			// Any argument that is not a Boolean raises the declared ClassCastException.
			Boolean param = (Boolean) parameter;
			txtParameter.setText(param.toString());
		} else {
			txtParameter.setText("");
		}
	}

	@Override
	public void setOptional() {
		txtParameter.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
	}

}
