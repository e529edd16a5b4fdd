/*
 * Builds a project holding one matrix under a temporary folder and wraps that matrix as
 * ViewedMatrixForExport. The HTML and xls exports are written to files and read back as text and
 * through POI. The csv export runs through ExportCsv as the viewer does: an SWTBot thread answers
 * the SWT dialogs, while background threads post keystrokes to the native file dialogs, and a
 * shared AtomicInteger tracks which dialog is open. A final test expects ExportException when the
 * target directory does not exist.
 */
package melrotra.gui.viewer.matrix;

import com.csvreader.CsvReader;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicInteger;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.file.FileLoader;
import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.gui.export.ExportException;
import melrotra.gui.export.ExportTableToXls;
import melrotra.gui.export.TableToHtml;
import melrotra.gui.export.menu.ExportCsv;
import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.util.test.MockForGUI;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.matrix.format.ObjectFormat;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.type.MatrixType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A viewed matrix exported to csv, html and xls and read back, and an export to a path that cannot be written. */
public class MatrixExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call creates a new machine configuration and project in fresh temporary folders, so
	 * tests do not share state.
	 */
	private ViewedMatrixForExport table(String name, MatrixType type, Object[][] rows) throws Exception {
		LocalProject project = LocalMachine.build("app", new ConfigPath("app", tmp.newFolder().getPath()))
				.newProject(new DirectoryProjectLocation(new File(tmp.getRoot(), "proj")));
		NameAndPackage np = NameAndPackage.fromText(name);
		project.addMatrix(MatrixData.fromRows(np, type, rows));
		return new ViewedMatrixForExport(new MatrixViewerCache(project.getMatrix(np), new ImmutableMatrixFormat(
				new MutableMatrixFormat())));
	}

	@Test
	public void testHtmlAndXls() throws Exception {
		ViewedMatrixForExport table = table("pk.m", MatrixType.NUMERIC, new Object[][] { { 1.5, 2.0 }, { 3.0, 4.25 } });
		TableToHtml html = new TableToHtml(table, "m<1>", new ObjectFormat(new MutableMatrixFormat()));
		html.buildTable();
		String file = new File(tmp.getRoot(), "m.html").getPath();
		FileSaver.saveFile(file, html.getHtml());
		String back = FileLoader.loadFile(file);
		// The title "m<1>" must come back HTML-escaped.
		Assert.assertTrue(back.contains("<title>m&lt;1&gt;</title>"));
		// Splitting on "<tr>" gives one more piece than the number of tags, so two rows give three
		// pieces; the file has no extra header row.
		Assert.assertEquals(2, back.split("<tr>").length - 1);
		Assert.assertTrue(back.contains(">4.25</td>"));

		String xls = new File(tmp.getRoot(), "m.xls").getPath();
		ExportTableToXls export = new ExportTableToXls(xls);
		export.create(new MutableMatrixFormat());
		export.exportTable(table, "Table pk.m: [1]");
		export.close();
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls));
		Sheet sheet = workbook.getSheetAt(0);
		// Colon and brackets are not allowed in xls sheet names and each is replaced by a space:
		// "Table pk.m: [1]" becomes "Table pk.m   1 ".
		Assert.assertEquals("Table pk.m   1 ", sheet.getSheetName());
		Assert.assertEquals(4.25, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
		// getLastRowNum is zero-based, so 1 means exactly the two data rows.
		Assert.assertEquals(1, sheet.getLastRowNum());
		workbook.close();
	}

	/** The csv entry as the viewer runs it: the bot answers the SWT dialogs, posted keys the native ones. */
	@Test(timeout = 90000)
	public void testCsv() throws Exception {
		ViewedMatrixForExport table = table("pk.m", MatrixType.NUMERIC, new Object[][] { { 1.5, 2.0 }, { 3.0, 4.25 } });
		String file = new File(tmp.getRoot(), "m.csv").getPath();
		SWTBotDialogTestThread thread = new SWTBotDialogTestThread();
		try {
			final Display display = thread.getTopShell().getDisplay();
			// Counts the steps: an SWT dialog closed, then a native dialog opened and closed; twice.
			final AtomicInteger step = new AtomicInteger();
			Listener counter = new Listener() {
				public void handleEvent(Event event) {
					// The step taken modulo 3 selects the one event that may advance it, so the
					// count moves in the order dispose, open, close and ignores everything else.
					int at = step.get() % 3;
					if (event.type == SWT.Dispose && event.widget instanceof Shell && at == 0
							|| event.type == SWT.PreExternalEventDispatch && at == 1
							|| event.type == SWT.PostExternalEventDispatch && at == 2)
						step.incrementAndGet();
				}
			};
			// Added as a display filter so that it sees the Dispose event of every shell,
			// including the dialogs'.
			display.addFilter(SWT.Dispose, counter);
			display.addListener(SWT.PreExternalEventDispatch, counter);
			display.addListener(SWT.PostExternalEventDispatch, counter);
			// Steps 2 and 5 are the times while the first and the second native dialog are open;
			// the first receives the file path plus Enter, the second only Enter.
			answerNative(display, step, 2, file + "\r");
			answerNative(display, step, 5, "\r");
			SWTBotDialogTestThread.ITestEndWait wait = thread.workWithDialog("CSV delimiter", new ISWTBotDialogTest() {
				public void testDialog(SWTBot bot, final SWTBotShell shell) {
					// The bot runs off the UI thread, so the widget changes go through syncExec;
					// they clear the first button of the dialog's first panel and select the
					// second.
					display.syncExec(new Runnable() {
						public void run() {
							Composite panel = (Composite) shell.widget.getChildren()[0];
							((Button) panel.getChildren()[0]).setSelection(false);
							((Button) panel.getChildren()[1]).setSelection(true);
						}
					});
					bot.button("Ok").click();
					// The "Export format" dialog opens after the delimiter dialog closes, so it is
					// looked up by title and waited for, not taken from the bot's shell.
					new SWTBot(shell(display, "Export format")).button("Ok").click();
				}
			});
			new ExportCsv().startExport(thread.getTopShell(), table, NameAndPackage.fromText("pk.m"),
					new MutableMatrixFormat(), MockForGUI.getMockDialogSettings());
			wait.waitForWorkDone();
		} finally {
			// Closing in finally ends the bot thread even when the export or an assertion fails.
			thread.close();
		}
		// The file is read back with ';' as the delimiter.
		CsvReader reader = new CsvReader(file, ';');
		Assert.assertTrue(reader.readRecord());
		// Whole numbers are written without a decimal part, so 2.0 comes back as "2".
		Assert.assertArrayEquals(new String[] { "1.5", "2" }, reader.getValues());
		Assert.assertTrue(reader.readRecord());
		Assert.assertArrayEquals(new String[] { "3", "4.25" }, reader.getValues());
		Assert.assertFalse(reader.readRecord());
		reader.close();
	}

	/** The visible shell titled title, waited for up to 20 seconds from a bot thread. */
	private static Shell shell(final Display display, final String title) {
		final Shell[] found = new Shell[1];
		// Polls every 100 ms until it finds the shell or the deadline passes; the search itself
		// runs on the UI thread through syncExec.
		for (long end = System.currentTimeMillis() + 20000; found[0] == null && System.currentTimeMillis() < end;) {
			display.syncExec(new Runnable() {
				public void run() {
					for (Shell shell : display.getShells())
						if (shell.isVisible() && title.equals(shell.getText()))
							found[0] = shell;
				}
			});
			sleep(100);
		}
		Assert.assertNotNull("No dialog " + title, found[0]);
		return found[0];
	}

	/**
	 * Answers the native dialog open at step open from a thread of its own, which never waits on the UI thread
	 * (blocked in the dialog): once the dialog has the focus, selects all and types keys, again every 3 seconds
	 * until it closes; after 20 seconds it types Esc instead, so the test cannot hang.
	 */
	private static void answerNative(final Display display, final AtomicInteger step, final int open,
			final String keys) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				long end = System.currentTimeMillis() + 20000;
				// The loop ends once the dialog has closed and the step has moved past open, or
				// once the display is gone.
				while (step.get() <= open && !display.isDisposed()) {
					// A key is posted only when a window has the focus.
					if (step.get() == open && post(display, SWT.KeyUp, SWT.CTRL, (char) 0)) {
						// Lets the dialog settle after gaining the focus before the select-all and
						// the typed keys.
						sleep(500);
						post(display, SWT.KeyDown, SWT.CTRL, (char) 0);
						post(display, SWT.KeyDown, 'a', 'a');
						post(display, SWT.KeyUp, 'a', 'a');
						post(display, SWT.KeyUp, SWT.CTRL, (char) 0);
						for (char key : (System.currentTimeMillis() < end ? keys : "\u001b").toCharArray()) {
							post(display, SWT.KeyDown, key, key);
							post(display, SWT.KeyUp, key, key);
						}
						// Waits 3 seconds before checking again; if the dialog is still open, the
						// same keys are sent once more.
						sleep(3000);
					}
					sleep(100);
				}
			}
		});
		// A daemon thread, so one still waiting cannot keep the JVM alive after the tests finish.
		thread.setDaemon(true);
		thread.start();
	}

	private static boolean post(Display display, int type, int keyCode, char character) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		// display.post reports whether the event was queued; answerNative uses this to detect a
		// focused window.
		return display.post(event);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Turns an interruption into a test failure, because Runnable bodies cannot throw
			// checked exceptions.
			throw new AssertionError("Interrupted", e);
		}
	}

	@Test(expected = ExportException.class)
	public void testPathNotWritable() throws Exception {
		// The directories under the temporary root are never created, so writing the workbook must
		// fail.
		ExportTableToXls export = new ExportTableToXls(new File(tmp.getRoot(), "no/such/dir/m.xls").getPath());
		export.create(new MutableMatrixFormat());
		export.exportTable(table("m", MatrixType.NUMERIC, new Object[][] { { 1.0 } }), "Table m");
		export.close();
	}
}
