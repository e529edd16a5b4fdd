/*
 * Pairs a label with a hinted width and a Spinner set up from min, max and page increment in a
 * two-column grid. Subclasses reach the spinner through getSpinner, and other callers read or set
 * its integer value.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class LabelAndSpinner extends Composite {
	
	private Spinner spinner;

	public LabelAndSpinner(Composite parent, String labelText, int min, int max, int increment, int widhtHint,
			int spinnerStyle) {
		super(parent, SWT.NULL);
		setLayout(new GridLayout(2, false));
		Label label = new Label(this, SWT.NULL);
		label.setText(labelText);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = widhtHint;
		label.setLayoutData(data);
		spinner = new Spinner(this, spinnerStyle);
		spinner.setMinimum(min);
		spinner.setMaximum(max);
		// The increment sets only the page step used for page up and page down; the single-step
		// increment keeps the Spinner default.
		spinner.setPageIncrement(increment);
		spinner.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	
	protected Spinner getSpinner(){
		return this.spinner;
	}

	public int getSelection() {
		return spinner.getSelection();
	}

	/**
	 * Values outside min to max are brought into that range by the Spinner.
	 */
	public void setSelection(int value) {
		spinner.setSelection(value);
	}

}
