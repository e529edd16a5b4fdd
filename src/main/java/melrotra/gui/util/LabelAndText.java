/*
 * Lays out a label with a hinted width and a Text of the caller's style in a two-column grid. Text
 * is read and written through pass-through methods, and the widget itself is exposed for listeners
 * or further setup.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LabelAndText extends Composite {

	private Text txt;

	/**
	 * widhtHint sets only the label's preferred width, so stacked instances given the same hint
	 * have labels of the same width.
	 */
	public LabelAndText(Composite parent, String labelText, int widhtHint, int textStyle) {
		super(parent, SWT.NULL);
		setLayout(new GridLayout(2, false));
		Label label = new Label(this, SWT.NULL);
		label.setText(labelText);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = widhtHint;
		label.setLayoutData(data);
		txt = new Text(this, textStyle);
		txt.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public String getText() {
		return txt.getText();
	}
	
	public Text getTextComponent() {
		return txt;
	}

	public void setText(String text) {
		txt.setText(text);
	}
}
