/*
 * Checks that ChartTypeDialog returns the chart type the user picks rather than the one it opened
 * with. It starts with LEGO3D preselected, and a bot selects list row 4 and clicks Ok.
 */
package melrotra.gui.type;

import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.util.test.MockForGUI;
import melrotra.item.type.ChartType;

import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.exceptions.WidgetNotFoundException;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/** It tests the ChartTypeDialog class */
public class ChartTypeDialogTest {
	/** It tests the selection of chart type. */
	@Test
	public void testShow() throws Exception {
		SWTBotDialogTestThread dialogTestThread = new SWTBotDialogTestThread();
		try {
			final String title = "test";
			SWTBotDialogTestThread.ITestEndWait testEndWait = dialogTestThread.workWithDialog(title, new ISWTBotDialogTest() {
				@Override public void testDialog(SWTBot bot, SWTBotShell shell) throws WidgetNotFoundException {
					// The list holds ChartType.values() in order, and okClicked maps the index
					// back through values(), so row 4 yields the fifth constant, which the
					// assertion expects to be HIGHLOW.
					bot.list().select(4);
					bot.button("Ok").click();
				}
			});
	
			ChartType type = ChartTypeDialog.show(dialogTestThread.getTopShell(), title, ChartType.LEGO3D, MockForGUI.getMockDialogSettings());
			
			testEndWait.waitForWorkDone();
	
			Assert.assertEquals(type, ChartType.HIGHLOW);
		} finally {
			// Closing in finally ends the helper thread even if the assertion fails.
			dialogTestThread.close();
		}
	}
}
