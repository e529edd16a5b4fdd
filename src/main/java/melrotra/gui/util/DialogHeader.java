package melrotra.gui.util;

import melrotra.gui.settings.GraphicalSettings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The explanatory banner at the top of a dialog: the program icon beside a multi-line text, in
 * the header colours of the graphical settings.
 */
public class DialogHeader extends Composite {

	/**
	 * With horizontal, the icon sits left of the text, for a banner across the dialog; otherwise
	 * it sits above the text, for a header in a narrow column.
	 */
	public DialogHeader(Composite parent, String text, boolean horizontal, DialogSettings settings) {
		super(parent, SWT.BORDER);
		setLayout(new GridLayout(horizontal ? 2 : 1, false));
		GraphicalSettings graphical = settings.getGraphicalSettings();
		Color background = SWTUtils.getDisposableColor(this, graphical.getHeaderBackground());
		Color foreground = SWTUtils.getDisposableColor(this, graphical.getHeaderForeground());
		setBackground(background);

		Label lblIcon = new Label(this, SWT.NONE);
		lblIcon.setImage(settings.getImagePool().getImage("melrotra_ico"));
		lblIcon.setBackground(background);
		lblIcon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		Label lblText = new Label(this, SWT.WRAP);
		lblText.setText(text);
		lblText.setBackground(background);
		lblText.setForeground(foreground);
		lblText.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
}
