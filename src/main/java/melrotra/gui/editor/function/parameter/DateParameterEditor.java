package melrotra.gui.editor.function.parameter;

import java.sql.Timestamp;
import java.text.ParseException;

import melrotra.gui.editor.function.ParameterEditor;
import melrotra.gui.util.DateText;
import melrotra.gui.util.DateTimePickerDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.matrix.format.IMatrixFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A widget used to enter a date. </br>
 * </br>
 * 
 */
public class DateParameterEditor extends ParameterEditor {
	/**
	 * Edits both date and time; the format given at construction controls parsing.
	 */
	private DateText dtxParameter;

	/**
	 * Build the widget
	 * @param parent     parent composite
	 * @param style      SWT style
	 * @param matrixFormat the access to the format
	 * @param settings the current dialog settings
	 */
	public DateParameterEditor(Composite parent, int style, IMatrixFormat matrixFormat, DialogSettings settings) {
		super(parent, style);
		buildGUI(matrixFormat, settings);
	}

	/**
	 * Build the GUI
	 * @param matrixFormat the access to the format
	 * @param settings the current dialog settings
	 */
	private void buildGUI(IMatrixFormat matrixFormat, DialogSettings settings) {
		setLayout(new FillLayout());
		dtxParameter = new DateText(this, SWT.BORDER, matrixFormat, DateTimePickerDialog.Type.DATE_AND_TIME, settings);
	}

	@Override
	public Object getParameter() throws ParameterParseException {
		try {
			return dtxParameter.getDate();
		} catch (ParseException e) {
			throw new ParameterParseException("Getting the date from the date parameter got", e);
		}
	}

	@Override
	public void setParameter(Object parameter) throws ClassCastException {
		if (parameter != null) {
			Timestamp date = (Timestamp)parameter;
			dtxParameter.setDate(date);
		}
	}

	@Override
	public void setOptional() {
		dtxParameter
				.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
	}

}
