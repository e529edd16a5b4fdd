/*
 * Drives MainGUI with SWT on a display that each test creates and disposes, and a fresh temporary
 * user directory. start makes a new main shell and MainGUI over the shipped "app" directory.
 * startWithMachine adds a LocalMachineGUI and opens the shell. Persistence is checked by disposing
 * the shell, calling saveState and then building a new MainGUI on the same config. Dialogs are
 * answered by an SWTBotDialogTestThread on another thread: the answer is registered first, then
 * the test thread calls the method that opens the dialog, then it waits for the bot to finish.
 */
package melrotra.gui;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import melrotra.client.LocalMachine;
import melrotra.file.FileLoader;
import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.gui.help.HelpSearch;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.settings.GUISettings;
import melrotra.gui.settings.IGUISettingsListener;
import melrotra.gui.util.swtbot.ISWTBotDialogTest;
import melrotra.gui.util.swtbot.SWTBotDialogTestThread;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.IProjectLocation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swtbot.swt.finder.SWTBot;
import org.eclipse.swtbot.swt.finder.widgets.SWTBotShell;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window with the local machine, its persisted state and its help search (SWT, under Xvfb).
 */
public class MainGUITest {
	private Display display;
	private File userDir;
	private ConfigPath config;
	/**
	 * Set by each call of start, which replaces it.
	 */
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		display = new Display();
		// A fresh directory per test, so no session, settings or window positions carry over from
		// an earlier run.
		userDir = Files.createTempDirectory("melrotra-mainwin").toFile();
		config = new ConfigPath("app", userDir.getPath());
	}

	@After
	public void tearDown() {
		display.dispose();
	}

	private MainGUI start() throws GUIException {
		shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setLayout(new FillLayout());
		return new MainGUI(shell, "app", config);
	}

	private LocalMachineGUI startWithMachine(MainGUI mainGUI) throws Exception {
		LocalMachineGUI machineGUI = new LocalMachineGUI(mainGUI, mainGUI.getMachineTabFolder(), "local",
				LocalMachine.build("app", config));
		mainGUI.addMachine(machineGUI, false);
		shell.open();
		return machineGUI;
	}

	/**
	 * Processes events for the given time, yielding instead of sleeping when the queue is empty,
	 * so the loop keeps checking the clock even when no events come.
	 */
	private void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.yield();
	}

	/** A project is created, its tab closed, and it is opened again from File > Recent projects. */
	@Test
	public void testProjectCreatedClosedReopened() throws Exception {
		MainGUI mainGUI = start();
		LocalMachineGUI machineGUI = startWithMachine(mainGUI);
		Assert.assertSame(machineGUI, mainGUI.getCurrentMachineTab());
		IProjectLocation location = new DirectoryProjectLocation(new File(userDir, "Sales"));
		machineGUI.newProjectWithName("Sales", new MachineGUI.ProjectAndItsLocation(machineGUI.getMachine()
				.newProject(location), location));
		mainGUI.addRecentProject(location);
		// Creating the project makes its directory under the user directory.
		Assert.assertTrue(new File(userDir, "Sales").isDirectory());

		ProjectGUI projectGUI = machineGUI.getCurrentProjectTab();
		CTabItem tab = ((CTabFolder) projectGUI.getParent()).getSelection();
		// Disposing both the project GUI and its tab item closes the project tab, which the null
		// check that follows confirms.
		projectGUI.dispose();
		tab.dispose();
		Assert.assertNull(machineGUI.getCurrentProjectTab());

		// The first entry of the Recent projects submenu is the location just added. Its selection
		// listeners are fired directly rather than by a click.
		MenuItem recent = findMenuItem(shell.getMenuBar().getItems(), "Recent projects").getMenu().getItems()[0];
		recent.notifyListeners(SWT.Selection, new Event());
		long end = System.currentTimeMillis() + 10000;
		// The project may open after the selection returns, so events are pumped until its tab
		// appears or ten seconds pass. display.sleep waits for the next event.
		while (machineGUI.getCurrentProjectTab() == null && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		Assert.assertEquals("Sales", machineGUI.getCurrentProjectTab().getProjectName());
		shell.dispose();
		// Saving after the shell is disposed must still write a session file that names the open
		// project.
		mainGUI.saveState();
		Assert.assertTrue(FileLoader.loadFile(config.getPathOf("session")).contains("Sales"));
	}

	/** A project open at exit is open again at the next start, and first in Recent projects. */
	@Test
	public void testSessionReopened() throws Exception {
		MainGUI mainGUI = start();
		LocalMachineGUI machineGUI = startWithMachine(mainGUI);
		IProjectLocation location = new DirectoryProjectLocation(new File(userDir, "Sales"));
		machineGUI.newProjectWithName("Sales", new MachineGUI.ProjectAndItsLocation(machineGUI.getMachine()
				.newProject(location), location));
		shell.dispose();
		mainGUI.saveState();

		mainGUI = start();
		machineGUI = startWithMachine(mainGUI);
		// Called after the machine is added, so the session's project has a machine tab to open
		// in.
		mainGUI.reopenSession();
		long end = System.currentTimeMillis() + 10000;
		while (machineGUI.getCurrentProjectTab() == null && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		Assert.assertEquals("Sales", machineGUI.getCurrentProjectTab().getProjectName());
		// The reopened project heads Recent projects, shown by its location's description.
		Assert.assertEquals(location.asDescription(), findMenuItem(shell.getMenuBar().getItems(), "Recent projects")
				.getMenu().getItems()[0].getText());
	}

	/** A new project whose directory cannot be made gives an error and leaves no tab and no project GUI. */
	@Test
	public void testFailedNewProjectLeavesNoTab() throws Exception {
		final LocalMachineGUI machineGUI = startWithMachine(start());
		// A plain file where a directory is needed, so the project directory under it cannot be
		// made.
		File blocker = new File(userDir, "blocker");
		Assert.assertTrue(blocker.createNewFile());
		final IProjectLocation location = new DirectoryProjectLocation(new File(blocker, "Bad"));
		SWTBotDialogTestThread bot = new SWTBotDialogTestThread();
		try {
			// Registered before the call below, which blocks until the "Machine GUI" error dialog
			// is closed by the bot's Ok.
			SWTBotDialogTestThread.ITestEndWait wait = bot.workWithDialog("Machine GUI", new ISWTBotDialogTest() {
				public void testDialog(SWTBot swtBot, SWTBotShell dialog) {
					swtBot.button("Ok").click();
				}
			});
			// A failed creation gives null.
			Assert.assertNull(machineGUI.newProjectWithName("Bad", new MachineGUI.ProjectAndItsLocation(machineGUI
					.getMachine().newProject(location), location)));
			wait.waitForWorkDone();
		} finally {
			bot.close();
		}
		// No tab folder under the machine GUI may keep a tab or a ProjectGUI child after the
		// failure.
		for (Control control : machineGUI.getChildren())
			if (control instanceof CTabFolder) {
				Assert.assertEquals(0, ((CTabFolder) control).getItemCount());
				for (Control child : ((CTabFolder) control).getChildren())
					Assert.assertFalse(child instanceof ProjectGUI);
			}
	}

	/**
	 * Depth-first search through submenus that strips '&' mnemonics before comparing, so "&File"
	 * matches "File". It gives the first match, or null when there is none.
	 */
	private static MenuItem findMenuItem(MenuItem[] items, String text) {
		for (MenuItem item : items) {
			if (item.getText().replace("&", "").equals(text))
				return item;
			if (item.getMenu() != null) {
				MenuItem found = findMenuItem(item.getMenu().getItems(), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A window opens where it was after the program was closed and started again. */
	@Test
	public void testWindowPositionRestored() throws Exception {
		MainGUI mainGUI = start();
		Shell window = WinPosSWT.buildShellFromId(display, "Templates", "templateTree", "", mainGUI
				.getWinPosRepository());
		window.open();
		// Pumping events before and after the move lets the move and resize be handled before the
		// window is disposed.
		spin(300);
		window.setBounds(40, 50, 300, 200);
		spin(300);
		window.dispose();
		shell.dispose();
		mainGUI.saveState();

		mainGUI = start();
		window = WinPosSWT.buildShellFromId(display, "Templates", "templateTree", "", mainGUI.getWinPosRepository());
		// The new MainGUI reads the positions saved by saveState, so the same id opens with the
		// last bounds.
		Assert.assertEquals(new Rectangle(40, 50, 300, 200), window.getBounds());
	}

	/** Settings > GUI settings: the change reaches a registered listener and is saved. */
	@Test
	public void testGUISettingsChangedAndHeard() throws Exception {
		final MainGUI mainGUI = start();
		final boolean before = mainGUI.getGUISettings().getGraphicalSettings().isShowTreeButtonText();
		// A one-element array, because the anonymous listener can only capture final locals, and
		// the array gives it a slot it can write.
		final GUISettings[] heard = new GUISettings[1];
		mainGUI.registerGUISettingsListener(new IGUISettingsListener() {
			public void settingsChanged(GUISettings newSettings) {
				heard[0] = newSettings;
			}
		});
		SWTBotDialogTestThread bot = new SWTBotDialogTestThread();
		try {
			SWTBotDialogTestThread.ITestEndWait wait = bot.workWithDialog("GUI settings", new ISWTBotDialogTest() {
				public void testDialog(SWTBot swtBot, final SWTBotShell dialog) {
					// The bot runs off the UI thread, so the check box is changed through syncExec
					// on the display thread.
					dialog.widget.getDisplay().syncExec(new Runnable() {
						public void run() {
							Button check = (Button) find(dialog.widget, "Show the text of the tree buttons");
							check.setSelection(!before);
						}
					});
					swtBot.button("Ok").click();
				}
			});
			// Selecting the menu item opens the dialog and returns only after the bot's Ok closes
			// it.
			findMenuItem(shell.getMenuBar().getItems(), "GUI settings").notifyListeners(SWT.Selection, new Event());
			wait.waitForWorkDone();
		} finally {
			bot.close();
		}
		// The listener receives the same settings object that MainGUI holds, not a copy.
		Assert.assertSame(mainGUI.getGUISettings(), heard[0]);
		Assert.assertEquals(!before, heard[0].getGraphicalSettings().isShowTreeButtonText());
		// The new value must also be written to the guiSettings file.
		Assert.assertTrue(FileLoader.loadFile(config.getPathOf("guiSettings")).contains(
				"showTreeButtonText=\"" + !before + "\""));
	}

	/**
	 * Depth-first search for a Button whose text is exactly the given one; null when there is
	 * none.
	 */
	private static Control find(Composite parent, String text) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Button && text.equals(((Button) control).getText()))
				return control;
			if (control instanceof Composite) {
				Control found = find((Composite) control, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The shipped help index finds the page of the machine settings. */
	@Test
	public void testHelpSearchFindsPage() throws Exception {
		// Uses the shipped help index under the working directory's app/help.
		HelpSearch search = new HelpSearch("app/help/index");
		search.loadIndices();
		List<HelpSearch.Page> pages = search.search("threads restart");
		Assert.assertEquals("Machine settings", pages.get(0).getTitle());
		// The best hit's URL is a file URI that points at an existing page.
		Assert.assertTrue(new File(new java.net.URI(pages.get(0).getUrl())).exists());
	}

	/** New Project refuses a name that does not match the pattern; cancelling creates nothing. */
	@Test
	public void testBadProjectNameRefused() throws Exception {
		MainGUI mainGUI = start();
		LocalMachineGUI machineGUI = startWithMachine(mainGUI);
		final String[] stillOpen = new String[1];
		SWTBotDialogTestThread bot = new SWTBotDialogTestThread();
		try {
			SWTBotDialogTestThread.ITestEndWait wait = bot.workWithDialog("New Project", new ISWTBotDialogTest() {
				public void testDialog(SWTBot swtBot, final SWTBotShell dialog) {
					final Display d = dialog.widget.getDisplay();
					d.syncExec(new Runnable() {
						public void run() {
							// Fills every Text field in the dialog with a name that, as the test
							// expects, the dialog refuses.
							setText(dialog.widget, "9lives");
						}
					});
					swtBot.button("Ok").click();
					d.syncExec(new Runnable() {
						public void run() {
							// Records the title if the dialog is still open after Ok, so the
							// assertion below shows Ok did not close it.
							stillOpen[0] = dialog.widget.isDisposed() ? null : dialog.widget.getText();
						}
					});
					swtBot.button("Cancel").click();
				}
			});
			// Cancelling makes newProject return null.
			Assert.assertNull(machineGUI.newProject());
			wait.waitForWorkDone();
		} finally {
			bot.close();
		}
		Assert.assertEquals("New Project", stillOpen[0]);
		Assert.assertNull(machineGUI.getCurrentProjectTab());
	}

	/**
	 * Sets the text of every Text in the tree of controls, not only the first one.
	 */
	private static void setText(Composite parent, String text) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Text)
				((Text) control).setText(text);
			else if (control instanceof Composite)
				setText((Composite) control, text);
		}
	}

	/** A damaged settings file gives the defaults, and a good file is written at exit. */
	@Test
	public void testDamagedSettingsFallBackToDefaults() throws Exception {
		// Truncated XML is written before MainGUI starts, so loading the settings fails at
		// startup.
		FileSaver.saveFile(config.getPathOf("guiSettings"), "<settings><format decimalSeparator=");
		MainGUI mainGUI = start();
		GUISettings defaults = new GUISettings();
		// Two fields stand for the whole object: each must equal a new GUISettings.
		Assert.assertEquals(defaults.getMatrixSize().getMatrixSizeY(), mainGUI.getGUISettings().getMatrixSize()
				.getMatrixSizeY());
		Assert.assertEquals(defaults.getGraphicalSettings().getMaximizeSide(), mainGUI.getGUISettings()
				.getGraphicalSettings().getMaximizeSide());
		shell.dispose();
		mainGUI.saveState();
		// saveState replaces the damaged file with a complete one that includes maximizeSide.
		Assert.assertTrue(FileLoader.loadFile(config.getPathOf("guiSettings")).contains("maximizeSide"));
	}
}
