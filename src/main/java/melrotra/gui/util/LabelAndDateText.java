/*
 * Places a label with a hinted width next to a DateText built from the given format, picker type
 * and settings, in a two-column grid. The date getter and setter and the text accessor all
 * delegate to that DateText.
 */
package melrotra.gui.util;

import java.sql.Timestamp;
import java.text.ParseException;

import melrotra.item.matrix.format.IMatrixFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LabelAndDateText extends Composite {

	private DateText dateText;

	public LabelAndDateText(Composite parent, String labelText, int widhtHint, int style, IMatrixFormat format,
			DateTimePickerDialog.Type type, DialogSettings settings) {
		super(parent, SWT.NULL);
		setLayout(new GridLayout(2, false));
		Label lblText = new Label(this, SWT.NULL);
		lblText.setText(labelText);
		// Unlike the other label composites, the label here does not fill vertically, and the date
		// field fills only horizontally.
		GridData data = new GridData();
		data.widthHint = widhtHint;
		lblText.setLayoutData(data);
		this.dateText = new DateText(this, style, format, type, settings);
		this.dateText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * The ParseException from DateText is passed on, so callers must handle text that cannot be
	 * read as a date.
	 */
	public Timestamp getDate() throws ParseException {
		return this.dateText.getDate();
	}

	public Text getTextComponent() {
		return this.dateText.getTextComponent();
	}

	public void setDate(Timestamp date) {
		this.dateText.setDate(date);
	}

}
