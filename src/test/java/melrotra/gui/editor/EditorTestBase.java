package melrotra.gui.editor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import melrotra.client.LocalMachine;
import melrotra.file.config.ConfigPath;
import melrotra.gui.LocalMachineGUI;
import melrotra.gui.MachineGUI;
import melrotra.gui.MainGUI;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.IProjectLocation;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.matrix.IRMatrix;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the editors in the real main window, on the local machine and a new project (SWT, under
 * Xvfb). Native message boxes are answered by posting a key.
 */
public abstract class EditorTestBase {
	protected Display display;
	protected Shell shell;
	protected ProjectGUI projectGUI;
	protected IRProject project;

	@Before
	public void setUp() throws Exception {
		display = new Display();
		File userDir = Files.createTempDirectory("melrotra-editors").toFile();
		ConfigPath config = new ConfigPath("app", userDir.getPath());
		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setLayout(new FillLayout());
		MainGUI mainGUI = new MainGUI(shell, "app", config);
		LocalMachineGUI machineGUI = new LocalMachineGUI(mainGUI, mainGUI.getMachineTabFolder(), "local",
				LocalMachine.build("app", config));
		mainGUI.addMachine(machineGUI, false);
		shell.open();
		IProjectLocation location = new DirectoryProjectLocation(new File(userDir, "Test"));
		projectGUI = machineGUI.newProjectWithName("Test", new MachineGUI.ProjectAndItsLocation(machineGUI
				.getMachine().newProject(location), location));
		project = projectGUI.getProject();
		watchdog();
	}

	@After
	public void tearDown() {
		display.dispose();
	}

	/** A message box left open by a failing test is closed after a minute, so the test ends. */
	private void watchdog() {
		final Display watched = display;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(60000);
					while (!watched.isDisposed()) {
						pressLater(watched, SWT.ESC);
						Thread.sleep(2000);
					}
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	protected Shell editorShell() {
		Shell editor = new Shell(shell, SWT.SHELL_TRIM);
		editor.setLayout(new FillLayout());
		return editor;
	}

	protected IRMatrix matrix(String name, double[][] values) throws Exception {
		Object[][] rows = new Object[values.length][values[0].length];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length; x++)
				rows[y][x] = values[y][x];
		return project.addMatrix(MatrixData.fromRows(NameAndPackage.fromText(name), MatrixType.NUMERIC, rows));
	}

	/** Answers the name dialog of an item type with the name (package kept) and Ok. */
	protected void saveAs(final Shell editorShell, String type, final String name) throws Exception {
		withDialog("Name of the " + type, new ISWTBotDialogTest() {
			public void testDialog(SWTBot bot, final SWTBotShell dialog) {
				ui(dialog.widget.getDisplay(), new Runnable() {
					public void run() {
						find(dialog.widget, Text.class, 0).setText(name);
					}
				});
				bot.button("Ok").click();
			}
		}, new Runnable() {
			public void run() {
				click(editorShell, "Save");
			}
		});
	}

	/** Presses a key a second from now, to close the native message box about to open. */
	public static void pressLater(final Display display, final char key) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
					if (display.isDisposed())
						return;
					Event event = new Event();
					event.type = type;
					event.character = key;
					event.keyCode = key;
					display.post(event);
				}
			}
		}).start();
	}

	/** Runs action (which opens the dialog titled title) while the bot works on the dialog. */
	protected void withDialog(String title, ISWTBotDialogTest bot, Runnable action) throws Exception {
		SWTBotDialogTestThread thread = new SWTBotDialogTestThread();
		try {
			SWTBotDialogTestThread.ITestEndWait wait = thread.workWithDialog(title, bot);
			action.run();
			wait.waitForWorkDone();
		} finally {
			thread.close();
		}
	}

	/** The index-th control of the type under root, depth first. */
	@SuppressWarnings("unchecked")
	public static <T> T find(Control root, Class<T> type, int index) {
		List<Control> found = new ArrayList<Control>();
		collect(root, type, found);
		return (T) found.get(index);
	}

	private static void collect(Control control, Class<?> type, List<Control> found) {
		if (type.isInstance(control))
			found.add(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				collect(child, type, found);
	}

	/** The button whose text (without '&') is text, or null. */
	public static Button button(Control root, String text) {
		List<Control> found = new ArrayList<Control>();
		collect(root, Button.class, found);
		for (Control control : found)
			if (((Button) control).getText().replace("&", "").equals(text))
				return (Button) control;
		return null;
	}

	/** Sends a selection to the button or tool item whose text (without '&') is text. */
	public static void click(Control root, String text) {
		if (button(root, text) != null) {
			button(root, text).notifyListeners(SWT.Selection, new Event());
			return;
		}
		List<Control> found = new ArrayList<Control>();
		collect(root, ToolBar.class, found);
		for (Control control : found) {
			if (control instanceof ToolBar)
				for (ToolItem item : ((ToolBar) control).getItems())
					if (item.getText().equals(text)) {
						item.notifyListeners(SWT.Selection, new Event());
						return;
					}
		}
		throw new AssertionError("No button " + text);
	}

	/** Runs the change on the UI thread (from the bot thread). */
	public static void ui(Display display, Runnable change) {
		display.syncExec(change);
	}

	protected void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.yield();
	}
}
