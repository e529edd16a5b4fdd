/*
 * Arranges a dialog panel as a single-column grid with header, content and buttons stacked in the
 * order they were created. The optional header and the button row stretch across, and the content
 * takes all the remaining space.
 */
package melrotra.gui.util;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LayoutWithButtons {

	public static void layout(Composite mainPanel, Control header, Control content, Control buttons,
			int height, int width) {
		mainPanel.setLayout(new GridLayout());
		if (header != null) {
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessVerticalSpace = true;//extra vertical space.
		// Zero or negative sizes leave that hint unset, so the content keeps its computed size in
		// that direction; height 300 with width 0 fixes only the preferred height.
		if (height > 0) {
			data.heightHint = height;
		}
		if (width > 0) {
			data.widthHint = width;
		}
		content.setLayoutData(data);
		buttons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

}
