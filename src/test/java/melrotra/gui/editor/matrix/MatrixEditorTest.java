/*
 * Runs three tests on the matrix editor: a new 2x2 numeric matrix typed and saved, an existing
 * base matrix edited with a row added and another removed, and a bad cell value with several names
 * that are refused. A local saveAs overload answers the name dialog. When the name must be
 * refused, it also closes the message box and cancels the dialog, so each attempt ends and the
 * editor stays open.
 */
package melrotra.gui.editor.matrix;

import melrotra.gui.editor.EditorTestBase;
import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.matrix.IRMatrix;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Test;

/**
 * The matrix editor: a new matrix typed and saved, a base matrix edited, a refused value, refused names.
 */
public class MatrixEditorTest extends EditorTestBase {

	/**
	 * When refused is true, Escape is posted a second ahead to close the message box that Ok
	 * brings up, and Cancel then closes the name dialog; otherwise the box would stay open until
	 * the base class's watchdog closes it after a minute.
	 */
	private void saveAs(final Shell editorShell, final String name, final boolean refused) throws Exception {
		withDialog("Name of the matrix", new ISWTBotDialogTest() {
			public void testDialog(SWTBot bot, final SWTBotShell dialog) {
				ui(dialog.widget.getDisplay(), new Runnable() {
					public void run() {
						find(dialog.widget, Text.class, 0).setText(name);
					}
				});
				// The key is scheduled before the click, since the box opens in response to it.
				if (refused)
					pressLater(dialog.widget.getDisplay(), SWT.ESC);
				bot.button("Ok").click();
				if (refused)
					bot.button("Cancel").click();
			}
		}, new Runnable() {
			public void run() {
				click(editorShell, "Save");
			}
		});
	}

	@Test
	public void testNewMatrixTypedAndSaved() throws Exception {
		Shell editorShell = editorShell();
		MatrixEditor editor = MatrixEditor.newMatrix(editorShell, projectGUI, MatrixType.NUMERIC, "pk", 2, 2);
		editorShell.open();
		// setCell takes the row and then the table column, and table column c holds matrix x =
		// c-1; so (0,1) lands at getCell(0,0) and (1,2) at getCell(1,1). setCell returns true when
		// the value is accepted.
		Assert.assertTrue(editor.setCell(0, 1, "1.5"));
		Assert.assertTrue(editor.setCell(1, 2, "-4"));
		saveAs(editorShell, "m", false);
		// A save under an accepted name closes the editor shell.
		Assert.assertTrue(editorShell.isDisposed());
		IRMatrix matrix = project.getMatrix(new NameAndPackage("m", "pk"));
		MatrixData data = matrix.buildData();
		Assert.assertEquals(2, data.getSizeX());
		Assert.assertEquals(1.5, data.getCell(0, 0));
		// The cell that was never typed in reads 0.0.
		Assert.assertEquals(0.0, data.getCell(1, 0));
		Assert.assertEquals(-4.0, data.getCell(1, 1));
		// A matrix made in the editor is a base matrix.
		Assert.assertTrue(matrix.isBase());
		Assert.assertEquals("pk.m", editor.getFutureResult().get().getNamePackage().toString());
	}

	@Test
	public void testBaseMatrixEditedRowAddedAndRemoved() throws Exception {
		IRMatrix matrix = matrix("pk.a", new double[][] { { 1, 2 }, { 3, 4 } });
		Shell editorShell = editorShell();
		MatrixEditor editor = MatrixEditor.editMatrix(editorShell, projectGUI, matrix);
		editorShell.open();
		// With row 0 selected, "Row After" inserts a row at index 1, so the rows become {1,2},
		// new, {3,4}.
		editor.table.setSelection(0);
		click(editorShell, "Row After");
		Assert.assertEquals(3, editor.table.getItemCount());
		// The new row's first cell is set to 9, and its second stays empty.
		editor.setCell(1, 1, "9");
		// Index 2 is now the former {3,4} row, which is removed, leaving {1,2} and {9,0}, as the
		// checks read back.
		editor.table.setSelection(2);
		click(editorShell, "Remove Row");
		// Editing an existing matrix saves under its own name, so no name dialog appears here.
		click(editorShell, "Save");
		MatrixData data = matrix.buildData();
		Assert.assertEquals(2, data.getSizeY());
		Assert.assertEquals(2.0, data.getCell(1, 0));
		Assert.assertEquals(9.0, data.getCell(0, 1));
		Assert.assertEquals(0.0, data.getCell(1, 1));
	}

	@Test
	public void testRefusedValueAndNames() throws Exception {
		Shell editorShell = editorShell();
		MatrixEditor editor = MatrixEditor.newMatrix(editorShell, projectGUI, MatrixType.NUMERIC, "pk", 1, 1);
		editorShell.open();
		// Escape is scheduled first to close the message box that the refused value brings up.
		pressLater(display, SWT.ESC);
		Assert.assertFalse(editor.setCell(0, 1, "12a"));
		// The refused text does not stay in the cell: it has no surrounding spaces and no letter
		// a.
		Assert.assertEquals(editor.table.getItem(0).getText(1), editor.table.getItem(0).getText(1).trim());
		Assert.assertFalse(editor.table.getItem(0).getText(1).contains("a"));
		// Empty, or not read back by the expressions (nor a file name).
		for (String name : new String[] { "", "b/1", "1abc" })
			saveAs(editorShell, name, true);
		// After three refused names the editor is still open, its future is unset and the project
		// has no matrix.
		Assert.assertFalse(editorShell.isDisposed());
		Assert.assertFalse(editor.getFutureResult().isSet());
		Assert.assertEquals(0, project.getItems(ItemType.MATRIX).length);
	}
}
