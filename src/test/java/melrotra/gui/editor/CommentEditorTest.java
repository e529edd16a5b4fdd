/*
 * Opens the comment editor on a one-cell matrix, types a comment into its first text field and
 * presses Ok, then checks that the matrix holds that comment.
 */
package melrotra.gui.editor;

import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.remote.ri.matrix.IRMatrix;

import org.eclipse.swt.widgets.Text;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/**
 * A comment written in the comment editor is stored on the item.
 */
public class CommentEditorTest extends EditorTestBase {

	@Test
	public void testCommentStored() throws Exception {
		final IRMatrix matrix = matrix("pk.a", new double[][] { { 1 } });
		// The bot is told to wait for the dialog titled "Comment pk.a" before the action opens it,
		// so it is ready when the dialog appears.
		withDialog("Comment pk.a", new ISWTBotDialogTest() {
			public void testDialog(SWTBot bot, final SWTBotShell dialog) {
				// The bot works on its own thread, and SWT widgets can only be changed on the UI
				// thread, so the text is set through ui.
				ui(dialog.widget.getDisplay(), new Runnable() {
					public void run() {
						find(dialog.widget, Text.class, 0).setText("measured by hand");
					}
				});
				bot.button("Ok").click();
			}
		}, new Runnable() {
			public void run() {
				CommentEditor.show(shell, matrix, projectGUI.getDialogSettings());
			}
		});
		Assert.assertEquals("measured by hand", matrix.getComment());
	}
}
