/*
 * Builds a composite that pairs a push button showing a 12x12 swatch of the current color with a
 * text label. Pressing the button opens ColorTableDialog, and a non-null result becomes
 * currentColor before the swatch is repainted in place. The swatch image is created once in
 * buildGUI, reused by every repaint and disposed with the composite, so showColor and drawImage
 * rely on buildGUI having run first.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabelAndColorButton extends Composite {

	private Button btnColor;

	/**
	 * Starts as black (0, 0, 0), which is what the swatch shows until a color is picked or set.
	 */
	private RGB currentColor = new RGB(0, 0, 0);

	private DialogSettings settings;

	private Image imgColor;

	private Label lblColor;

	public LabelAndColorButton(Composite parent, String labelText, DialogSettings settings) {
		super(parent, SWT.NULL);
		this.settings = settings;
		buildGUI(labelText);
	}

	/**
	 * Fills the whole image with the color, then outlines it in the GC's foreground color;
	 * subtracting one keeps the border inside, so for a 12x12 image it covers pixels 0 to 11. The
	 * GC is disposed at the end so each repaint releases it.
	 */
	private void drawImage(Image image, Color color) {
		GC gc = new GC(image);
		gc.setBackground(color);
		Rectangle bounds = image.getBounds();
		gc.fillRectangle(0, 0, bounds.width, bounds.height);
		gc.drawRectangle(0, 0, bounds.width - 1, bounds.height - 1);
		gc.dispose();
	}

	private void buildGUI(String labelText) {
		setLayout(new GridLayout(2, false));
		btnColor = new Button(this, SWT.PUSH);
		imgColor = new Image(getDisplay(), 12, 12);
		btnColor.setImage(imgColor);
		// The image is an OS resource that the button does not free, so it is disposed together
		// with this composite.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				imgColor.dispose();
			}
		});
		btnColor.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				changeBackground();
			}
		});
		drawImage(imgColor, SWTUtils.getDisposableColor(LabelAndColorButton.this, currentColor));
		btnColor.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		lblColor = new Label(this, SWT.NULL);
		lblColor.setText(labelText);
		lblColor.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	private void changeBackground() {
		RGB rgb = ColorTableDialog.selectColor(getShell(), settings);
		// A null result leaves currentColor and the swatch unchanged.
		if (rgb == null) {
			return;
		}
		this.currentColor = rgb;
		showColor();
	}

	private void showColor() {
		drawImage(imgColor, SWTUtils.getDisposableColor(LabelAndColorButton.this, currentColor));
		// Setting the image again makes the button show the redrawn pixels.
		btnColor.setImage(imgColor);
	}

	public RGB getCurrentColor() {
		return this.currentColor;
	}

	public void setCurrentColor(RGB rgb) {
		this.currentColor = rgb;
		showColor();
	}

}
