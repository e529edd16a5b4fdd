/*
 * Offers a fixed list of strings in a read-only combo box and converts between the chosen string
 * and a value typed by the ParameterType given at construction. getParameter parses the selected
 * string as a Double, a String, a Timestamp or a Boolean. setParameter formats a typed value back
 * to a string and selects it in the combo. Dates are parsed with an ImmutableMatrixFormat copy of
 * the supplied format.
 */
package melrotra.gui.editor.function.parameter;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import melrotra.gui.editor.function.ParameterEditor;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.matrix.format.ParseTimestamp;
import melrotra.item.type.ParameterType;
import melrotra.util.TimestampUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A widget used to enter a choice.</br>
 * </br>
 * 
 */
public class ChoiceParameterEditor extends ParameterEditor {
	private Combo cboParameter;
	private ParameterType parameterType;
	private IMatrixFormat matrixFormat;
	private List<String> lstChoices;

	/**
	 * Build the widget
	 * @param parent     parent composite
	 * @param style      SWT style
	 * @param parameterType the parameter type 
	 * @param lstChoices the list of choices
	 * @param matrixFormat used to parse the date formats
	 */
	public ChoiceParameterEditor(Composite parent, int style, ParameterType parameterType, List<String> lstChoices, IMatrixFormat matrixFormat) {
		super(parent, style);
		this.parameterType = parameterType;
		this.lstChoices = lstChoices;
		this.matrixFormat = new ImmutableMatrixFormat(matrixFormat); // format constant during parsing
		
		buildGUI();
	}

	/**
	 * Build the GUI
	 */
	private void buildGUI() {
		setLayout(new FillLayout());
		cboParameter = new Combo(this, SWT.READ_ONLY | SWT.BORDER);
		// Items appear in the same order as lstChoices. The list must be non-null, because toArray
		// is called on it here.
		cboParameter.setItems(lstChoices.toArray(new String[lstChoices.size()]));
	}

	@Override
	public Object getParameter() throws ParameterParseException {
		// SWT reports -1 when no item is selected, so an untouched combo yields null rather than a
		// parse error.
		if(cboParameter.getSelectionIndex() < 0)
			return null; // nothing selected
		
		String param = cboParameter.getText();
		switch(parameterType) {
		case NUMERIC:
			try {
				// A NUMERIC choice must be readable by Double.valueOf, e.g. "2.5" gives 2.5. A
				// choice such as "abc" is reported as a ParameterParseException.
				return Double.valueOf(param);
			} catch (NumberFormatException e1) {
				throw new ParameterParseException("The parameter " + param + " could not be parsed as a number");
			}
		case TEXT:
			return param;
		case DATE:
			try {
				return ParseTimestamp.parse(param, matrixFormat); 
			} catch (ParseException e) {
				throw new ParameterParseException("The parameter " + param + " could not be parsed as a date");
			}
		case BOOLEAN:
			// Boolean.valueOf gives true only for "true", ignoring case. Any other choice gives
			// false rather than an error.
			return Boolean.valueOf(param);
		default:
			throw new ParameterParseException("Parameter type " + parameterType + " not recognized");
		}
	}

	@Override
	public void setParameter(Object parameter) throws ClassCastException, ParameterParseException {
		// A null parameter leaves the current selection untouched; it does not clear it.
		if (parameter == null)
			return; // nothing selected
		
		String strParam;
		switch(parameterType) {
		case NUMERIC:
			strParam = ((Double)parameter).toString();
			break;
		case TEXT:
			strParam = (String)parameter;
			break;
		case DATE:
			try {
				// DATE values must be Timestamps. A formatting IllegalArgumentException is
				// rethrown as a ParameterParseException.
				strParam = TimestampUtil.asStringTimestamp((Timestamp)parameter);
			} catch (IllegalArgumentException e) {
				throw new ParameterParseException("The parameter " + parameter + " is not a date");
			}
			break;
		case BOOLEAN:
			strParam = ((Boolean)parameter).toString();
			break;
		default:
			strParam = parameter.toString();
			break;
		}
		// On a read-only combo, SWT only selects an item equal to strParam, so the string form
		// must match a choice exactly. For example, Double 2.0 becomes "2.0", which would not
		// select a choice "2".
		cboParameter.setText(strParam);
	}

	@Override
	public void setOptional() {
		cboParameter.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
	}

}
