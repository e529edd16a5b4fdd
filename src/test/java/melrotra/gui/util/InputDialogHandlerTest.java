/*
 * Tests InputDialogHandler's "Rows" dialog by driving it from an SWTBot thread while the test
 * thread is blocked in InputDialogHandler.input. It checks that values not matching [0-9]+ are
 * refused with a message naming the value, and that Cancel gives null. run starts the bot before
 * opening the dialog and waits for it afterwards, so any bot failure is rethrown on the test
 * thread.
 */
package melrotra.gui.util;

import java.util.regex.Pattern;

import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.util.test.MockForGUI;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/** It tests that InputDialogHandler accepts only values matching its pattern. */
public class InputDialogHandlerTest {
	/**
	 * The + needs at least one digit, so "" and "12a" fail and "42" passes.
	 */
	private static final Pattern NUMBER = Pattern.compile("[0-9]+");

	/** An empty and a bad value are refused with a message; a good one closes the dialog. */
	@Test
	public void testPattern() throws Exception {
		// Filled on the bot thread and read once run returns.
		final String[] errors = new String[2];
		String value = run(new ISWTBotDialogTest() {
			public void testDialog(SWTBot bot, SWTBotShell shell) {
				// The first Ok is pressed with the field still empty.
				bot.button("Ok").click();
				// Messages lag one step: this reads the message for the empty value, then types
				// "12a".
				errors[0] = typeAndRead(shell.widget, "12a");
				bot.button("Ok").click();
				errors[1] = typeAndRead(shell.widget, "42");
				bot.button("Ok").click();
			}
		});
		Assert.assertTrue(errors[0].contains("\"\" is not valid"));
		Assert.assertTrue(errors[1].contains("\"12a\" is not valid"));
		Assert.assertEquals("42", value);
	}

	/** Cancel gives null. */
	@Test
	public void testCancel() throws Exception {
		String value = run(new ISWTBotDialogTest() {
			public void testDialog(SWTBot bot, SWTBotShell shell) {
				typeAndRead(shell.widget, "7");
				bot.button("Cancel").click();
			}
		});
		Assert.assertNull(value);
	}

	/**
	 * The bot is started first because input does not return until the dialog closes.
	 */
	private String run(ISWTBotDialogTest test) throws Exception {
		SWTBotDialogTestThread dialogTestThread = new SWTBotDialogTestThread();
		try {
			SWTBotDialogTestThread.ITestEndWait wait = dialogTestThread.workWithDialog("Rows", test);
			String value = InputDialogHandler.input(dialogTestThread.getTopShell(), "Rows", "Rows:", "How many rows?",
					NUMBER, MockForGUI.getMockDialogSettings());
			wait.waitForWorkDone();
			return value;
		} finally {
			// Runs even on failure, so a dialog left open is disposed and the bot stopped.
			dialogTestThread.close();
		}
	}

	/** Returns the error shown so far, then types the text. Runs on the UI thread. */
	private static String typeAndRead(final Shell shell, final String text) {
		final String[] error = new String[1];
		// Widgets may only be touched on the UI thread, so the bot thread runs this through
		// syncExec.
		shell.getDisplay().syncExec(new Runnable() {
			public void run() {
				// Expects the text field and message labels as children of the shell's first
				// child.
				Control[] controls = ((org.eclipse.swt.widgets.Composite) shell.getChildren()[0]).getChildren();
				for (Control control : controls) {
					if (control instanceof Text) {
						((Text) control).setText(text);
					} else if (control instanceof Label && ((Label) control).getText().contains("not valid")) {
						error[0] = ((Label) control).getText();
					}
				}
			}
		});
		// An empty string instead of null, so a missing message fails the contains check instead
		// of throwing.
		return error[0] != null ? error[0] : "";
	}
}
