/*
 * Opens one OKCancelDialog twice on the bot helper's top shell. The first time the bot clicks Ok,
 * and open must return true. The second time the bot closes the shell directly, and open must
 * return false, so an OK from an earlier opening does not carry over to the next.
 */
package melrotra.gui.util;

import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.util.test.MockForGUI;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/** It tests what OKCancelDialog.open reports. */
public class OKCancelDialogTest {

	/** A dialog opened again after an OK and closed from the title bar reports no OK. */
	@Test
	public void testReopenedAndClosedIsNotOk() throws Exception {
		SWTBotDialogTestThread bot = new SWTBotDialogTestThread();
		try {
			// The content accepts both Ok and Cancel, so only the way the dialog ends decides the
			// result.
			OKCancelDialog dialog = new OKCancelDialog(bot.getTopShell(), "Reopened", "Ok", new IOKCancelDialogContent() {
				public boolean okClicked() {
					return true;
				}

				public boolean cancelClicked() {
					return true;
				}

				public void init(Shell shell, Composite parent, DialogSettings settings) {
				}
			}, MockForGUI.getMockDialogSettings());
			Assert.assertTrue(open(bot, dialog, new ISWTBotDialogTest() {
				public void testDialog(SWTBot swtBot, SWTBotShell shell) {
					swtBot.button("Ok").click();
				}
			}));
			Assert.assertFalse(open(bot, dialog, new ISWTBotDialogTest() {
				public void testDialog(SWTBot swtBot, final SWTBotShell shell) {
					// The shell is closed on the UI thread, as a close from the title bar would
					// be.
					shell.widget.getDisplay().syncExec(new Runnable() {
						public void run() {
							shell.widget.close();
						}
					});
				}
			}));
		} finally {
			bot.close();
		}
	}

	/**
	 * The bot is started before open, which blocks until the dialog closes.
	 */
	private static boolean open(SWTBotDialogTestThread bot, OKCancelDialog dialog, ISWTBotDialogTest test)
			throws Exception {
		SWTBotDialogTestThread.ITestEndWait wait = bot.workWithDialog("Reopened", test);
		boolean ok = dialog.open();
		wait.waitForWorkDone();
		return ok;
	}
}
