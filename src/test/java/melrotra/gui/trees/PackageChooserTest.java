/*
 * Checks that PackageChooser.show returns the package the user picks. A bot waits for the "Choose
 * package" dialog, selects a table row and presses Ok, and the test compares the string that show
 * returns.
 */
package melrotra.gui.trees;

import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.util.test.MockForGUI;

import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.exceptions.WidgetNotFoundException;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/** It tests the PackageChooser class. */
public class PackageChooserTest {
	/** It tests if the dialog returns the package selected when Ok is clicked. */
	@Test
	public void testShow() throws Exception {
		final SWTBotDialogTestThread dialogTestThread = new SWTBotDialogTestThread();
		try {
			final SWTBotDialogTestThread.ITestEndWait testEndsWait = dialogTestThread.workWithDialog("Choose package",
																									 new ISWTBotDialogTest() {
				public void testDialog(SWTBot bot, SWTBotShell shell) throws WidgetNotFoundException {
					// Row index 1 is zero-based, so with the three packages passed below it is the
					// second entry, "dir2.dir3".
					bot.table().select(new int[] {1});
					bot.button("Ok").click();
				}
			});
	
			String selectedPackage = PackageChooser.show(dialogTestThread.getTopShell(), new String[] {"dir1", "dir2.dir3", "dir4"},
													     MockForGUI.getMockDialogSettings());
			// Waits for the bot's steps to end before the returned value is checked.
			testEndsWait.waitForWorkDone();
			Assert.assertEquals(selectedPackage, "dir2.dir3");
		} finally {
			// Closing in finally ends the helper thread even when the dialog or the assertion
			// fails.
			dialogTestThread.close();
		}
	}
}
