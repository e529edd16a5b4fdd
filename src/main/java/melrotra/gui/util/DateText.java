package melrotra.gui.util;

import java.sql.Timestamp;
import java.text.ParseException;

import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ParseTimestamp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text holding a date in the format's date-time pattern, with a "..." button that opens the
 * DateTimePickerDialog.
 */
public class DateText extends Composite {
	private Text txtDate;

	private IMatrixFormat format;

	public DateText(Composite parent, int style, IMatrixFormat format, final DateTimePickerDialog.Type type,
			final DialogSettings settings) {
		super(parent, SWT.NONE);
		this.format = format;
		setLayout(SWTUtils.zeroMargin(new GridLayout(2, false)));
		txtDate = new Text(this, style);
		txtDate.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		SWTUtils.addPushButton(this, "...", null, new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Timestamp initial = null;
				try {
					initial = getDate();
				} catch (ParseException ex) {
					// The text is no date yet, so the picker starts from today.
				}
				Timestamp picked = DateTimePickerDialog.show(getShell(), initial, type, settings);
				if (picked != null) {
					setDate(picked);
				}
			}
		});
	}

	/** The date in the text, or null when the text is empty. Bad text throws ParseException. */
	public Timestamp getDate() throws ParseException {
		String text = txtDate.getText().trim();
		if (text.length() == 0) {
			return null;
		}
		return ParseTimestamp.parse(text, format);
	}

	public void setDate(Timestamp date) {
		txtDate.setText(format.getDateTimeFormat().format(date));
	}

	public Text getTextComponent() {
		return txtDate;
	}

	/** Colours the text as well. */
	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		txtDate.setBackground(color);
	}
}
