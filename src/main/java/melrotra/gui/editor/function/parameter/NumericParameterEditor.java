/*
 * Lets the user type a number into a bordered text field. getParameter returns null for blank
 * text, or the Double parsed from it, and wraps parse failures in a ParameterParseException.
 * setParameter shows a Double's string form or clears the field, and setOptional greys the
 * background.
 */
package melrotra.gui.editor.function.parameter;

import melrotra.gui.editor.function.ParameterEditor;
import melrotra.item.errors.ParameterParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A widget used to enter a number.</br>
 * </br>
 * 
 */
public class NumericParameterEditor extends ParameterEditor {
	
	private Text txtParameter;

	/**
	 * Build the widget
	 * @param parent     parent composite
	 * @param style      SWT style
	 */
	public NumericParameterEditor(Composite parent, int style) {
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
	public void setOptional() {
		txtParameter.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
	}

	@Override
	public Object getParameter() throws ParameterParseException {
		String txtParameterText = txtParameter.getText();
		
		// Only blank text returns null. Otherwise the untrimmed text is passed on, since
		// Double.valueOf itself ignores surrounding whitespace, so " 3.5 " gives 3.5.
		if(txtParameterText.trim().length() == 0)
			return null;
		
		try {
			return Double.valueOf(txtParameterText);
		} catch (NumberFormatException e) {
			throw new ParameterParseException("The text " + txtParameterText + " is not a number. Parse exception: ", e);
		}
	}

	@Override
	public void setParameter(Object parameter) throws ClassCastException {
		if (parameter != null) {
			// A non-Double argument raises ClassCastException. Double.toString writes 3 as "3.0",
			// which parses back to the same value.
			Double param = (Double) parameter;
			txtParameter.setText(param.toString());
		} else
			txtParameter.setText("");
	}

}
