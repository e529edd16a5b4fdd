/*
 * Lays out a label with a hinted width beside a combo in a two-column grid, and passes selection
 * and text calls straight through to the combo.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabelAndCombo extends Composite {

	private Combo cbo;

	public LabelAndCombo(Composite parent, String labelText, String[] items, int widhtHint, int comboStyle) {
		super(parent, SWT.NULL);
		setLayout(new GridLayout(2, false));
		Label label = new Label(this, SWT.NULL);
		label.setText(labelText);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = widhtHint;
		label.setLayoutData(data);
		cbo = new Combo(this, comboStyle);
		// With null items the combo starts empty; with a non-empty array the first entry is
		// selected, so getSelectionIndex returns 0 rather than -1 until the user changes it.
		if (items != null) {
			cbo.setItems(items);
			if (items.length > 0) {
				cbo.select(0);
			}
		}
		cbo.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public Combo getCombo() {
		return cbo;
	}

	public int getSelectionIndex() {
		return cbo.getSelectionIndex();
	}

	public void select(int selIndex) {
		cbo.select(selIndex);
	}

	public String getText() {
		return cbo.getText();
	}

	public void setText(String text) {
		cbo.setText(text);
	}
}
