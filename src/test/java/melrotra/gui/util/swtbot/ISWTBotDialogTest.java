package melrotra.gui.util.swtbot;

import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.exceptions.WidgetNotFoundException;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;

/**
 * The work a bot does on a dialog opened by the test thread.
 */
public interface ISWTBotDialogTest {
	void testDialog(SWTBot bot, SWTBotShell shell) throws WidgetNotFoundException;
}
