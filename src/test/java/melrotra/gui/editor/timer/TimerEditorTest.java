/*
 * Adds a matrix and a function f from the Plus template that reads pk.a for both inputs and writes
 * pk.out. It opens a new timer editor and adds f through the dialog that Add opens, then saves the
 * timer as t. Finally it checks the timer's name, its first scheduled function and its period.
 */
package melrotra.gui.editor.timer;

import melrotra.gui.editor.EditorTestBase;
import melrotra.gui.util.LabelAndItemChoice;
import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixDefinition;
import melrotra.item.matrix.OutputMatrixDefinition;
import melrotra.item.project.FunctionAddData;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.timer.IRTimer;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/**
 * A timer created in the timer editor runs the chosen function.
 */
public class TimerEditorTest extends EditorTestBase {

	@Test
	public void testTimerCreated() throws Exception {
		matrix("pk.a", new double[][] { { 1 } });
		final NameAndPackage f = new NameAndPackage("f", "pk");
		MatrixDefinition a = new MatrixDefinition(NameAndPackage.fromText("pk.a"), MatrixType.NUMERIC);
		// The same matrix definition is passed for both inputs, and the last argument is an empty
		// array.
		project.addFunctions(new FunctionAddData[] { new FunctionAddData(f, project.getMachine().getTemplate(
				new NameAndPackage("Plus", "standard")), new MatrixDefinition[] { a, a },
				new OutputMatrixDefinition[] { new OutputMatrixDefinition(NameAndPackage.fromText("pk.out"),
						MatrixType.NUMERIC) }, new Object[0]) });
		final Shell editorShell = editorShell();
		TimerEditor editor = TimerEditor.newTimer(editorShell, projectGUI, "pk");
		editorShell.open();
		// Add opens the dialog titled "Function run by the timer"; the bot picks f in its first
		// item choice on the UI thread and presses Ok.
		withDialog("Function run by the timer", new ISWTBotDialogTest() {
			public void testDialog(SWTBot bot, final SWTBotShell dialog) {
				ui(dialog.widget.getDisplay(), new Runnable() {
					public void run() {
						find(dialog.widget, LabelAndItemChoice.class, 0).setNamePackage(f);
					}
				});
				bot.button("Ok").click();
			}
		}, new Runnable() {
			public void run() {
				click(editorShell, "Add");
			}
		});
		saveAs(editorShell, "timer", "t");
		IRTimer timer = (IRTimer) editor.getFutureResult().get();
		Assert.assertEquals("pk.t", timer.getNamePackage().toString());
		Assert.assertEquals(f, timer.getScheduled()[0].getNamePackage());
		// The period was never set in the editor, so the saved timer has a period of 0 seconds.
		Assert.assertEquals(0, timer.getTimerData().getPeriodSeconds());
	}
}
