/*
 * Builds and runs the main window of the program. main creates the display and shell and
 * constructs MainGUI, which must load images and help but treats failures reading the positions,
 * settings or session files as messages only. main then adds a local machine tab that cannot be
 * closed, reopens the session's projects, runs the event loop and, after it ends, writes the
 * positions, settings and session back. Other windows reach the shared image pool, window
 * positions, GUI settings and DialogSettings through the getters. The window also keeps the
 * recent-projects menu and tells registered settings listeners when the settings dialog is
 * confirmed.
 */
package melrotra.gui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import melrotra.client.LocalMachine;
import melrotra.file.FileLoader;
import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.gui.export.ExportFormatDialog;
import melrotra.gui.file.xml.GUISettingsXML;
import melrotra.gui.file.xml.HelpXML;
import melrotra.gui.file.xml.settings.SessionXML;
import melrotra.gui.file.xml.settings.WinPosXML;
import melrotra.gui.help.HelpException;
import melrotra.gui.help.HelpHelper;
import melrotra.gui.help.HelpMap;
import melrotra.gui.help.HelpSearch;
import melrotra.gui.help.HelpSearchException;
import melrotra.gui.key.KeyListenerForProjectMenu;
import melrotra.gui.location.configuration.FilesLocationsDialog;
import melrotra.gui.settings.GUISettings;
import melrotra.gui.settings.GraphicalSettings;
import melrotra.gui.settings.IGUISettingsListener;
import melrotra.gui.type.ScreenSide;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.ImagePoolFromFile;
import melrotra.gui.util.InputDialogHandler;
import melrotra.gui.util.LabelAndColorButton;
import melrotra.gui.util.LabelAndCombo;
import melrotra.gui.util.LabelAndSpinner;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTBrowser;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.VerticalMaximizer;
import melrotra.gui.windows.WinPosRepository;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.MachineException;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.project.IProjectLocation;
import melrotra.item.project.ProjectException;
import melrotra.util.IOUtil;
import osdep.util.JdkLogger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * The main window and the start of the program. It holds the machine tabs above the message view,
 * and the services every window fetches: images, window positions, help, GUI settings and the
 * recent projects.
 */
public class MainGUI extends Composite {
	private static Logger log = Logger.getLogger("MainGUI");
	/** How many recent projects are kept */
	private static final int MAX_RECENT = 10;

	private String appDir;
	private IConfigPath configPath;
	private IImagePool imagePool;
	private HelpMap helpMap;
	private HelpSearch helpSearch;
	private WinPosRepository winPosRepository;
	private GUISettings guiSettings;
	private DialogSettings dialogSettings;
	/**
	 * Most recent first, at most MAX_RECENT entries and no two with the same URL; saveState does
	 * not write this list.
	 */
	private List<IProjectLocation> recentProjects = new ArrayList<IProjectLocation>();
	/** The projects of the session: read at start to be reopened, the open ones when the window goes */
	private List<IProjectLocation> sessionProjects = new ArrayList<IProjectLocation>();
	private List<IGUISettingsListener> settingsListeners = new ArrayList<IGUISettingsListener>();
	/**
	 * Machine tabs keyed by machine id; addMachine with an id already present replaces the map
	 * entry but leaves the older tab in the folder.
	 */
	private Map<String, CTabItem> machineTabs = new HashMap<String, CTabItem>();
	private CTabFolder tabMachines;
	private MessageView messageView;
	/**
	 * The cascade under File that fillRecentMenu rebuilds from recentProjects.
	 */
	private Menu menuRecent;

	/**
	 * Loads images, help, window positions, GUI settings and the session, then builds the
	 * window. A missing or damaged settings, positions or session file means defaults.
	 */
	public MainGUI(final Shell shell, String appDir, IConfigPath configPath) throws GUIException {
		super(shell, SWT.NONE);
		this.appDir = appDir;
		this.configPath = configPath;
		// Problems with the user files are collected here and shown only once the message view
		// exists, further down.
		List<Exception> problems = new ArrayList<Exception>();
		try {
			// Images and help are required: any failure aborts construction with a GUIException,
			// which main logs before exiting with code 1.
			imagePool = new ImagePoolFromFile(getDisplay(), configPath.getPathOf("images"));
			helpMap = HelpXML.fromXML(appDir, FileLoader.loadFile(configPath.getPathOf("help")));
		} catch (Exception e) {
			throw new GUIException("Loading the images and the help of " + appDir + " got", e);
		}
		// Starts empty so that a missing or unreadable positions file still leaves a working
		// repository.
		winPosRepository = new WinPosRepository();
		try {
			String text = loadIfExists("positions");
			if (text != null)
				winPosRepository = new WinPosRepository(WinPosXML.fromXML(text));
		} catch (Exception e) {
			problems.add(new GUIException("Reading the window positions got", e));
		}
		guiSettings = new GUISettings();
		try {
			String text = loadIfExists("guiSettings");
			if (text != null)
				GUISettingsXML.fromXML(text, guiSettings);
		} catch (Exception e) {
			// fromXML fills the existing object, so a failed read may leave it half changed;
			// replacing it restores every default.
			guiSettings = new GUISettings();
			problems.add(new GUIException("Reading the GUI settings got; the defaults are used", e));
		}
		try {
			String text = loadIfExists("session");
			if (text != null)
				sessionProjects.addAll(SessionXML.fromXML(text));
		} catch (Exception e) {
			problems.add(new GUIException("Reading the session got", e));
		}
		dialogSettings = new DialogSettings(imagePool, new HelpHelper(helpMap), winPosRepository,
				guiSettings.getGraphicalSettings());

		// Restores the main shell's bounds under the id "main" and keeps tracking them in the
		// shared repository that saveState writes.
		WinPosSWT.restoreAndTrack(shell, "main", "", winPosRepository);
		shell.setImage(imagePool.getImage("melrotra_ico"));
		dialogSettings.getHelpHelper().addHelpToSWTWindow(shell, this, dialogSettings);
		buildMenuBar(shell);
		setLayout(new FillLayout());
		SashForm sash = new SashForm(this, SWT.VERTICAL);
		tabMachines = new CTabFolder(sash, SWT.TOP | SWT.BORDER);
		tabMachines.addCTabFolder2Listener(new CTabFolder2Adapter() {
			public void close(CTabFolderEvent event) {
				// Closing a tab only hides its control; disposing it cleans up the machine.
				((CTabItem) event.item).getControl().dispose();
			}
		});
		Composite pnlMessages = new Composite(sash, SWT.NONE);
		pnlMessages.setLayout(new FillLayout());
		messageView = new MessageView(pnlMessages);
		// The machine tabs get four fifths of the height and the messages one fifth.
		sash.setWeights(new int[] { 4, 1 });
		// Each problem's own text becomes the row text, and its cause becomes the exception shown
		// on double-click.
		for (Exception problem : problems)
			messageView.addMessage("Main GUI", problem.getMessage(), problem.getCause());

		final KeyListenerForProjectMenu keyListener = new KeyListenerForProjectMenu(this);
		// A display filter sees key presses in every window of the program, so the dispose
		// listener removes it again when this window goes.
		getDisplay().addFilter(SWT.KeyDown, keyListener);
		final VerticalMaximizer maximizer = new VerticalMaximizer(guiSettings.getGraphicalSettings()
				.getMaximizeSide(), new JdkLogger("VerticalMaximizer"));
		shell.addControlListener(maximizer);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				getDisplay().removeFilter(SWT.KeyDown, keyListener);
				// The machines and their projects are disposed after this window, so they still live here.
				sessionProjects.clear();
				// Each tab's control is the MachineGUI that addMachine put there, so the cast
				// holds.
				for (CTabItem item : machineTabs.values())
					sessionProjects.addAll(((MachineGUI) item.getControl()).getOpenProjectLocations());
			}
		});
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				// Top-level windows (the template windows) are closed first, so they store their
				// positions while the machines still live.
				for (Shell other : getDisplay().getShells())
					if (other != shell)
						other.dispose();
			}
		});
	}

	private String loadIfExists(String key) throws ConfigPathException, IOException {
		File file = new File(configPath.getPathOf(key));
		// A missing file gives null, meaning defaults; an unknown key or a read error throws and
		// the caller records a problem.
		return file.exists() ? FileLoader.loadFile(file) : null;
	}

	private void buildMenuBar(final Shell shell) {
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu menuFile = SWTUtils.addCascadeMenu(bar, "&File", null);
		menuRecent = SWTUtils.addCascadeMenu(menuFile, "Recent projects", imagePool.getImage("open"));
		// Empty at first, since recentProjects starts empty and fills only as projects open.
		fillRecentMenu();
		SWTUtils.addPushMenu(menuFile, "Exit", null, true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Closing the shell fires the SWT.Close listener set in the constructor, so the
				// other shells are disposed first.
				shell.close();
			}
		});
		Menu menuSettings = SWTUtils.addCascadeMenu(bar, "&Settings", null);
		SWTUtils.addPushMenu(menuSettings, "GUI settings", imagePool.getImage("settings"), true,
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						editGUISettings();
					}
				});
		SWTUtils.addPushMenu(menuSettings, "File locations", imagePool.getImage("dirOpen"), true,
				new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						try {
							FilesLocationsDialog.show(shell, appDir, dialogSettings, configPath);
						} catch (ConfigPathException ex) {
							MessageBoxAndLog.show(shell, "Main GUI", "Editing the file locations got", ex);
						}
					}
				});
		Menu menuHelp = SWTUtils.addCascadeMenu(bar, "&Help", null);
		SWTUtils.addPushMenu(menuHelp, "Contents", imagePool.getImage("info"), true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					helpMap.openHelpFor(MainGUI.class, shell, dialogSettings);
				} catch (HelpException ex) {
					MessageBoxAndLog.show(shell, "Main GUI", "Opening the help got", ex);
				}
			}
		});
		SWTUtils.addPushMenu(menuHelp, "Search", imagePool.getImage("view"), true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String query = InputDialogHandler.input(shell, "Help search", "Search for:",
						"Enter the words to search in the help pages.", Pattern.compile(".*\\S.*"), dialogSettings);
				if (query != null)
					searchHelp(query);
			}
		});
		SWTUtils.addPushMenu(menuHelp, "About", imagePool.getImage("melrotra_ico"), true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new AboutDialog(shell, dialogSettings).open();
			}
		});
	}

	private void fillRecentMenu() {
		// Rebuilt from scratch each time: the old items are disposed first, so no entry appears
		// twice.
		for (MenuItem item : menuRecent.getItems())
			item.dispose();
		for (final IProjectLocation location : recentProjects) {
			SWTUtils.addPushMenu(menuRecent, location.asDescription(), null, true, new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Uses whichever machine tab is selected when the entry is clicked; a
					// successful open moves the location to the front, which rebuilds this menu.
					if (getCurrentMachineTab().openProject(location) != null)
						addRecentProject(location);
				}
			});
		}
	}

	/**
	 * Searches the help pages and shows the results as links in a help window.
	 */
	void searchHelp(String query) {
		try {
			// The search index is built on the first search and then reused; it is kept only after
			// loadIndices succeeds, so a failed load is tried again on the next search.
			if (helpSearch == null) {
				HelpSearch search = new HelpSearch(new File(appDir, helpMap.getHelpIndexDir()).getPath());
				search.loadIndices();
				helpSearch = search;
			}
			// The query and the page titles are escaped, while the page URLs go into the href
			// attribute as they are.
			StringBuilder html = new StringBuilder("<html><body><h3>Help pages for: " + escape(query) + "</h3><ul>");
			for (HelpSearch.Page page : helpSearch.search(query))
				html.append("<li><a href=\"" + page.getUrl() + "\">" + escape(page.getTitle()) + "</a> ("
						+ Math.round(page.getScore() * 100) + "%)</li>");
			html.append("</ul></body></html>");
			// Each search writes a new temporary file, deleted when the JVM exits, and shows it in
			// a browser window positioned under the shared "help" id.
			File file = File.createTempFile("melrotra-help", ".html");
			file.deleteOnExit();
			FileSaver.saveFile(file.getPath(), html.toString());
			Shell shell = WinPosSWT.buildShellFromDefaultId(getShell(), SWT.SHELL_TRIM, "Help search " + query,
					"help", winPosRepository);
			SWTBrowser.show(shell, file.toURI().toURL().toExternalForm(), imagePool);
			shell.open();
		} catch (HelpSearchException e) {
			MessageBoxAndLog.show(getShell(), "Main GUI", "Searching the help for " + query + " got", e);
		} catch (IOException e) {
			MessageBoxAndLog.show(getShell(), "Main GUI", "Searching the help for " + query + " got", e);
		}
	}

	private static String escape(String text) {
		// The ampersand is replaced first, so the entities added next are not escaped twice: "a<b
		// & c" becomes "a&lt;b &amp; c". Null becomes the empty string, and quotes are left as
		// they are.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Edits the GUI settings; on OK saves them and tells the listeners. */
	private void editGUISettings() {
		// guiSettings changes only in okClicked, so a cancelled dialog leaves it as it was and
		// nothing is saved.
		if (new OKCancelDialog(getShell(), "GUI settings", "Ok", new GUISettingsContent(), dialogSettings).open()) {
			try {
				FileSaver.saveFile(configPath.getPathOf("guiSettings"), GUISettingsXML.toXML(guiSettings));
			} catch (Exception e) {
				// A failed save is shown, yet the listeners below are still told, since the
				// settings in memory have changed.
				messageView.addMessage("Main GUI", "Saving the GUI settings got", e);
			}
			// The loop runs over a copy, so a listener may register or unregister while being
			// notified.
			for (IGUISettingsListener listener : new ArrayList<IGUISettingsListener>(settingsListeners))
				listener.settingsChanged(guiSettings);
		}
	}

	/** The content of the GUI settings dialog. */
	private class GUISettingsContent implements IOKCancelDialogContent {
		private LabelAndSpinner spnSizeX;
		private LabelAndSpinner spnSizeY;
		private LabelAndColorButton btnHeaderBack;
		private LabelAndColorButton btnHeaderFore;
		private LabelAndColorButton btnInfoBack;
		private LabelAndColorButton btnInfoFore;
		private Button chkTreeText;
		private LabelAndCombo cboSide;
		/** The format edited by "Number and date format...", applied on OK */
		private MutableMatrixFormat format = new MutableMatrixFormat();

		public void init(final Shell shell, Composite comp, final DialogSettings ds) {
			ds.getHelpHelper().addHelpToSWTWindow(shell, this, ds);
			comp.setLayout(new GridLayout());
			GraphicalSettings graphical = guiSettings.getGraphicalSettings();
			spnSizeX = new LabelAndSpinner(comp, "New matrix columns", 1, 100000, 1, 160, SWT.BORDER);
			spnSizeX.setSelection(guiSettings.getMatrixSize().getMatrixSizeX());
			spnSizeY = new LabelAndSpinner(comp, "New matrix rows", 1, 100000, 1, 160, SWT.BORDER);
			spnSizeY.setSelection(guiSettings.getMatrixSize().getMatrixSizeY());
			btnHeaderBack = colorButton(comp, "Header background", graphical.getHeaderBackground(), ds);
			btnHeaderFore = colorButton(comp, "Header foreground", graphical.getHeaderForeground(), ds);
			btnInfoBack = colorButton(comp, "Info background", graphical.getInfoBackground(), ds);
			btnInfoFore = colorButton(comp, "Info foreground", graphical.getInfoForeground(), ds);
			chkTreeText = new Button(comp, SWT.CHECK);
			chkTreeText.setText("Show the text of the tree buttons");
			chkTreeText.setSelection(graphical.isShowTreeButtonText());
			ScreenSide[] sides = ScreenSide.values();
			String[] names = new String[sides.length];
			for (int i = 0; i < sides.length; i++)
				names[i] = sides[i].name();
			cboSide = new LabelAndCombo(comp, "Maximize on side", names, 160, SWT.READ_ONLY);
			// The combo items follow the order of ScreenSide.values(), so the ordinal is the
			// matching index, and okClicked maps the index back the same way.
			cboSide.select(graphical.getMaximizeSide().ordinal());
			// The dialog edits this copy; the settings' own format is overwritten only in
			// okClicked.
			format.setFrom(guiSettings.getMatrixFormat());
			SWTUtils.addPushButton(comp, "Number and date format...", null, new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					ExportFormatDialog.show(shell, format, ds);
				}
			});
		}

		private LabelAndColorButton colorButton(Composite comp, String text, org.eclipse.swt.graphics.RGB rgb,
				DialogSettings ds) {
			LabelAndColorButton button = new LabelAndColorButton(comp, text, ds);
			button.setCurrentColor(rgb);
			return button;
		}

		public boolean okClicked() {
			guiSettings.getMatrixSize().setMatrixSizeX(spnSizeX.getSelection());
			guiSettings.getMatrixSize().setMatrixSizeY(spnSizeY.getSelection());
			GraphicalSettings graphical = guiSettings.getGraphicalSettings();
			graphical.setHeaderBackground(btnHeaderBack.getCurrentColor());
			graphical.setHeaderForeground(btnHeaderFore.getCurrentColor());
			graphical.setInfoBackground(btnInfoBack.getCurrentColor());
			graphical.setInfoForeground(btnInfoFore.getCurrentColor());
			graphical.setShowTreeButtonText(chkTreeText.getSelection());
			// The combo is read-only and was given a selection in init, so the index stays within
			// the values.
			graphical.setMaximizeSide(ScreenSide.values()[cboSide.getSelectionIndex()]);
			guiSettings.getMatrixFormat().setFrom(format);
			return true;
		}

		public boolean cancelClicked() {
			// Cancel always lets the dialog close and leaves guiSettings untouched.
			return true;
		}
	}

	/** Puts a machine GUI in a new machine tab, registers it by id and selects it. */
	public void addMachine(MachineGUI machineGUI, boolean closeable) {
		// Only a closeable tab shows a close button; main adds the local machine with false.
		CTabItem item = new CTabItem(tabMachines, closeable ? SWT.CLOSE : SWT.NONE);
		item.setText(machineGUI.getMachineId());
		item.setControl(machineGUI);
		machineTabs.put(machineGUI.getMachineId(), item);
		tabMachines.setSelection(item);
	}

	/** Forgets the machine and disposes its tab if that still lives. */
	public void releaseMachine(String machineId) {
		// A tab that is already disposed, for example one the user closed, is only dropped from
		// the map.
		CTabItem item = machineTabs.remove(machineId);
		if (item != null && !item.isDisposed())
			item.dispose();
	}

	/** The machine GUI of the selected machine tab, or null. */
	public MachineGUI getCurrentMachineTab() {
		CTabItem item = tabMachines.getSelection();
		// Null when no tab is selected.
		return item == null ? null : (MachineGUI) item.getControl();
	}

	/** Puts the location first in the recent projects and refreshes their menu. */
	public void addRecentProject(IProjectLocation location) {
		// The loop walks backwards so that a removal does not shift entries still to be visited.
		// Matching is by URL, not by object. Reopening B in [A, B, C] gives [B, A, C], and adding
		// an eleventh new location drops the oldest.
		for (int i = recentProjects.size() - 1; i >= 0; i--)
			if (recentProjects.get(i).asURL().equals(location.asURL()))
				recentProjects.remove(i);
		recentProjects.add(0, location);
		while (recentProjects.size() > MAX_RECENT)
			recentProjects.remove(recentProjects.size() - 1);
		fillRecentMenu();
	}

	/**
	 * Reopens the projects of the session in the current machine tab, each becoming a recent project. One
	 * that does not open is reported in the message view and skipped.
	 */
	public void reopenSession() {
		for (IProjectLocation location : sessionProjects) {
			try {
				// openProjectOrFail throws rather than showing a box, so each failure goes to the
				// message view and the loop goes on with the next location.
				if (getCurrentMachineTab().openProjectOrFail(location) != null)
					addRecentProject(location);
			} catch (ProjectException e) {
				messageView.addMessage("Main GUI", "Reopening the project " + location.asDescription() + " got", e);
			} catch (IOException e) {
				messageView.addMessage("Main GUI", "Reopening the project " + location.asDescription() + " got", e);
			}
		}
	}

	/** Saves the window positions, the GUI settings and the projects open when the window went. */
	public void saveState() {
		try {
			// The three files are written in turn inside one try, so a failure stops the rest: a
			// failed positions write leaves the settings and the session unwritten, and it is only
			// logged.
			FileSaver.saveFile(configPath.getPathOf("positions"), WinPosXML.toXML(winPosRepository.getPositions()));
			FileSaver.saveFile(configPath.getPathOf("guiSettings"), GUISettingsXML.toXML(guiSettings));
			FileSaver.saveFile(configPath.getPathOf("session"), SessionXML.toXML(sessionProjects));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Saving the settings, window positions and session got", e);
		}
	}

	public void registerGUISettingsListener(IGUISettingsListener listener) {
		settingsListeners.add(listener);
	}

	public void unregisterGUISettingsListener(IGUISettingsListener listener) {
		settingsListeners.remove(listener);
	}

	public CTabFolder getMachineTabFolder() {
		return tabMachines;
	}

	public IImagePool getImagePool() {
		return imagePool;
	}

	public WinPosRepository getWinPosRepository() {
		return winPosRepository;
	}

	public DialogSettings getDialogSettings() {
		return dialogSettings;
	}

	public GUISettings getGUISettings() {
		return guiSettings;
	}

	public IMessageView getMessageView() {
		return messageView;
	}

	/**
	 * Starts the program. The optional argument is the application directory (default "app", the program being started from
	 * the repository root).
	 */
	public static void main(String[] args) {
		String appDir = args.length > 0 ? args[0] : "app";
		// Constructing ConfigPath also creates the user directory when it is missing.
		IConfigPath configPath = new ConfigPath(appDir);
		IOUtil.setAppDir(appDir);
		Display display = new Display();
		Shell shell = new Shell(display, SWT.SHELL_TRIM);
		shell.setText("Melrotra");
		shell.setLayout(new FillLayout());
		int exitCode = 0;
		try {
			MainGUI mainGUI = new MainGUI(shell, appDir, configPath);
			// MainGUI is built before the machine, so a failure loading images or help exits
			// without starting a machine.
			LocalMachine machine = LocalMachine.build(appDir, configPath);
			mainGUI.addMachine(new LocalMachineGUI(mainGUI, mainGUI.getMachineTabFolder(), "local", machine), false);
			shell.open();
			// Called after shell.open, so the window is already visible while the session's
			// projects load.
			mainGUI.reopenSession();
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			// Runs once the loop ends and the shell is gone; by then the dispose listener has
			// gathered the open projects into the session list.
			mainGUI.saveState();
		} catch (GUIException e) {
			log.log(Level.SEVERE, "Starting Melrotra got", e);
			exitCode = 1;
		} catch (MachineException e) {
			log.log(Level.SEVERE, "Starting the local machine got", e);
			exitCode = 1;
		}
		// Also reached after a start failure, in which case the exit code is 1.
		display.dispose();
		// Engine timers may keep the JVM alive.
		System.exit(exitCode);
	}
}
