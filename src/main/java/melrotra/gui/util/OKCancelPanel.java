/*
 * Builds a justified row with an OK button using the given text and a Cancel button. Each click is
 * forwarded to the listener, true for OK and false for Cancel, and the button images come from the
 * pool under "ok" and "cancel".
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A panel with a OK button and a cancel button.
 * 
 */
public class OKCancelPanel extends Composite {

	private IOKCancelPanelListener listener;

	public OKCancelPanel(Composite parent, int style, String okText, boolean isOkDefault,
			IOKCancelPanelListener listener, IImagePool imagePool) {
		super(parent, style);
		this.listener = listener;

		RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
		rowLayout.justify = true;
		setLayout(rowLayout);

		Button btnOk = new Button(this, SWT.PUSH);
		if (isOkDefault) {
			// getShell is the shell holding the parent, so with isOkDefault set, pressing Enter in
			// that shell activates OK.
			getShell().setDefaultButton(btnOk);
		}
		btnOk.setText(okText);
		btnOk.setImage(imagePool.getImage("ok"));
		btnOk.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				OKCancelPanel.this.listener.buttonClicked(true);
			}
		});

		Button btnCancel = new Button(this, SWT.PUSH);
		// The "&" makes C the mnemonic, so Alt+C triggers Cancel.
		btnCancel.setText("&Cancel");
		btnCancel.setImage(imagePool.getImage("cancel"));
		btnCancel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				OKCancelPanel.this.listener.buttonClicked(false);
			}
		});
	}

}
