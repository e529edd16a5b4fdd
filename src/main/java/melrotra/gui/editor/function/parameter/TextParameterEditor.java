package melrotra.gui.editor.function.parameter;

import melrotra.gui.editor.function.ParameterEditor;
import melrotra.gui.editor.function.parameter.text.ITextParameterSelection;
import melrotra.gui.editor.function.parameter.text.TextParameterSelectionFactory;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.SWTUtils;
import melrotra.item.type.ParameterTextType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A widget used to enter a string.</br>
 * </br>
 * 
 */
public class TextParameterEditor extends ParameterEditor {
	/**
	 * Multi-line text in the first column of a two-column grid; the "..." button is the second
	 * column.
	 */
	private Text txtParameter;
	private ParameterTextType textType;
	private DialogSettings settings;

	/**
	 * Build the widget
	 * @param parent     parent composite
	 * @param style      SWT style
	 * @param textType the text type
	 * @param settings the current dialog settings
	 */
	public TextParameterEditor(Composite parent, int style, ParameterTextType textType, DialogSettings settings) {
		super(parent, style);
		this.textType = textType;
		this.settings = settings;
		
		buildGUI();
	}

	/**
	 * Build the GUI
	 */
	private void buildGUI() {
		// Two columns: the text field and the "..." button beside it.
		setLayout(new GridLayout(2, false));
		txtParameter = new Text(this, SWT.MULTI | SWT.BORDER);
		
		GridData layoutData;
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		int nbRow = 1;
		// Large text shows 8 rows and all other types show 1; with a 15-pixel line that is 120
		// pixels against 15.
		if(textType == ParameterTextType.LARGE_TEXT) {
			nbRow = 8;
		}		
		layoutData.heightHint = SWTUtils.getFontSizeInPixel(txtParameter).y * nbRow;
		txtParameter.setLayoutData(layoutData);
		
		SWTUtils.addPushButton(this, "...", null, new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getTextFromTextDialog();
			}
		});
		
		// Keeps the tooltip equal to typed text, so long values can be read without widening the
		// field.
		txtParameter.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				txtParameter.setToolTipText(txtParameter.getText());
			}
		});
	}

	@Override
	public Object getParameter() {
		return txtParameter.getText();
	}

	@Override
	public void setParameter(Object parameter) throws ClassCastException {
		if (parameter != null) {
			setText((String) parameter);
		} else {
			setText("");
		}
	}

	@Override
	public void setOptional() {
		txtParameter.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
	}

	/**
	 * Set the text to the text parameter.
	 * @param text the text to display
	 */
	private void setText(String text) {
		txtParameter.setText(text);
		txtParameter.setToolTipText(text);
	}

	/**
	 * Update the text parameter selection with the result of a text dialog
	 */
	private void getTextFromTextDialog() {
		ITextParameterSelection selection = TextParameterSelectionFactory.getInstance().getSelection(textType);
		String newText = selection.getText(getShell(), txtParameter.getText(), "Please insert the text", settings);
		// Null means the dialog was cancelled; the current text is kept.
		if(newText != null) {
			setText(newText);
		}
	}
}
