/*
 * Checks that MatrixTypeDialog returns the picked type. It opens with NUMERIC preselected, a bot
 * selects list row 2 and clicks Ok, and the result must be DATE.
 */
package melrotra.gui.type;

import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.util.test.MockForGUI;
import melrotra.item.type.MatrixType;

import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.exceptions.WidgetNotFoundException;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/** It tests the MatrixTypeDialog class */
public class MatrixTypeDialogTest {
	/** It tests the selection of matrix type. */
	@Test
	public void testShow() throws Exception {
		SWTBotDialogTestThread dialogTestThread = new SWTBotDialogTestThread();
		try {
			final String title = "test";
			SWTBotDialogTestThread.ITestEndWait testEndWait = dialogTestThread.workWithDialog(title, new ISWTBotDialogTest() {
				@Override public void testDialog(SWTBot bot, SWTBotShell shell) throws WidgetNotFoundException {
					// The list shows the four elementary types in their enum order, but okClicked
					// returns MatrixType.values()[2], so this passes only while that constant is
					// DATE.
					bot.list().select(2);
					bot.button("Ok").click();
				}
			});
	
			MatrixType type = MatrixTypeDialog.show(dialogTestThread.getTopShell(), title, MatrixType.NUMERIC, MockForGUI.getMockDialogSettings());
			
			testEndWait.waitForWorkDone();
	
			Assert.assertEquals(type, MatrixType.DATE);
		} finally {
			// Closing in finally ends the helper thread even if the assertion fails.
			dialogTestThread.close();
		}
	}
}
