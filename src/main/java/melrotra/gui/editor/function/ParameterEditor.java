package melrotra.gui.editor.function;

import melrotra.gui.editor.function.parameter.BooleanParameterEditor;
import melrotra.gui.editor.function.parameter.ChoiceParameterEditor;
import melrotra.gui.editor.function.parameter.DateParameterEditor;
import melrotra.gui.editor.function.parameter.NumericParameterEditor;
import melrotra.gui.editor.function.parameter.TextParameterEditor;
import melrotra.gui.util.DialogSettings;
import melrotra.item.ParameterDefinition;
import melrotra.item.errors.ParameterParseException;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.type.ParameterTextType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A widget that edits the value of one function parameter: Double, String, Timestamp or Boolean,
 * or null for an unset parameter. build picks the editor that fits a parameter definition.
 */
public abstract class ParameterEditor extends Composite {

	protected ParameterEditor(Composite parent, int style) {
		super(parent, style);
	}

	public abstract Object getParameter() throws ParameterParseException;

	public abstract void setParameter(Object parameter) throws ClassCastException, ParameterParseException;

	public abstract void setOptional();

	/**
	 * A definition with choices gets a combo; otherwise the editor follows the parameter type.
	 * Optional parameters are marked grey.
	 */
	public static ParameterEditor build(Composite parent, ParameterDefinition definition, IMatrixFormat format,
			DialogSettings settings) {
		ParameterEditor editor;
		if (definition.getChoices() != null) {
			editor = new ChoiceParameterEditor(parent, SWT.NONE, definition.getType(), definition.getChoices(), format);
		} else {
			switch (definition.getType()) {
			case NUMERIC:
				editor = new NumericParameterEditor(parent, SWT.NONE);
				break;
			case DATE:
				editor = new DateParameterEditor(parent, SWT.NONE, format, settings);
				break;
			case BOOLEAN:
				editor = new BooleanParameterEditor(parent, SWT.NONE);
				break;
			default:
				ParameterTextType textType = definition.getTextType();
				editor = new TextParameterEditor(parent, SWT.NONE, textType == null ? ParameterTextType.SMALL_TEXT
						: textType, settings);
				break;
			}
		}
		if (definition.isOptional()) {
			editor.setOptional();
		}
		return editor;
	}
}
