package melrotra.gui.util;

import org.eclipse.swt.widgets.Display;
import org.junit.Assert;
import org.junit.Test;

/** It tests copying matrix cells to the clipboard and pasting them back. */
public class ClipboardMatrixHelperTest {
	/** Copy then paste gives the same cells, empty ones included. */
	@Test
	public void testCopyPaste() {
		Display display = Display.getDefault();
		String[][] cells = { { "1", "2.5", "" }, { "a b", "", "2008-10-24" } };
		ClipboardMatrixHelper.stringMatrixToClipboard(display, cells);
		Assert.assertArrayEquals(cells, ClipboardMatrixHelper.stringMatrixFromClipboard(display));
	}
}
