/*
 * Builds and runs the SWT panel that shows one open project inside a machine's tab folder. The
 * panel has a title row and a vertical sash below it. The title row holds a drop-down project menu
 * and show/hide buttons. The sash holds five name/package trees (matrices, functions,
 * presentations, charts, timers), each backed by its own list model and popup menu. The static
 * factories newProject and openProject call the private constructor, which builds the widgets and
 * then attaches a remote callback listener to the project. The package-private
 * added/renamed/updated/deleted methods apply item changes to the model for the item's type. The
 * set of shown item types is shared by the show/hide buttons and showOnlyVisibleTrees. Disposing
 * the panel runs close.
 */
package melrotra.gui.project;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import melrotra.client.LocalProject;
import melrotra.gui.GUIException;
import melrotra.gui.IGUIProjectOwner;
import melrotra.gui.IMessageView;
import melrotra.gui.MachineGUI;
import melrotra.gui.MainGUI;
import melrotra.gui.ShowTreesButtons;
import melrotra.gui.diagram.Diagram;
import melrotra.gui.diagram.DiagramBuilder;
import melrotra.gui.diagram.DiagramWindow;
import melrotra.gui.imports.IImport;
import melrotra.gui.menu.ChartsTreeMenu;
import melrotra.gui.menu.FunctionsTreeMenu;
import melrotra.gui.menu.ITreePopupMenu;
import melrotra.gui.menu.MatricesTreeMenu;
import melrotra.gui.menu.PresentationsTreeMenu;
import melrotra.gui.menu.TimersTreeMenu;
import melrotra.gui.settings.GUISettings;
import melrotra.gui.settings.GraphicalSettings;
import melrotra.gui.settings.IGUISettingsListener;
import melrotra.gui.settings.ProjectSettingsDialog;
import melrotra.gui.trees.ListTreeModel;
import melrotra.gui.trees.ModelException;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.ProgressBarSequence;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.ToolItemMenuAdapter;
import melrotra.gui.util.dynamicmenu.DynamicMenuException;
import melrotra.gui.util.dynamicmenu.DynamicMenuHelper;
import melrotra.gui.util.dynamicmenu.IDynamicMenu;
import melrotra.gui.util.dynamicmenu.IDynamicMenuListener;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.ProjectSettings;
import melrotra.item.type.ItemType;
import melrotra.remote.callback.ProjectListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Project GUI : all what is displayed when a project is open
 */
public class ProjectGUI extends Composite implements IGUISettingsListener, IGUIProjectOwner {

	/**
	 * Logs project closing at info level and the built diagram at fine level.
	 */
	private static Logger log = Logger.getLogger("ProjectGUI");

	/** Reference to the remote project */
	private IRProject project;

	/** Model and tree of matrices */
	private ListTreeModel modMatrices;
	/**
	 * Each tree draws its model inside sashTrees; the trees are created in the order matrices,
	 * functions, presentations, charts, timers, which is also the sash order.
	 */
	private NamePackageTree treeMatrices;

	/** Model and tree of functions */
	private ListTreeModel modFunctions;
	private NamePackageTree treeFunctions;

	/** Model and tree of presentations */
	private ListTreeModel modPresentations;
	private NamePackageTree treePresentations;

	/** Model and tree of charts */
	private ListTreeModel modCharts;
	private NamePackageTree treeCharts;

	/** Model and tree of timers */
	private ListTreeModel modTimers;
	private NamePackageTree treeTimers;

	/** Composite displaying the trees */
	private SashForm sashTrees;

	/** Reference to the machine gui */
	private MachineGUI machineGUI;

	/** Set of currently shown trees */
	private Set<ItemType> setCurrentlyShownTrees = new TreeSet<ItemType>();

	/**
	 * Popup menus built with this panel as owner, handed to their trees in buildGUI and exposed
	 * through the getters below.
	 */
	private PresentationsTreeMenu presentationsTreeMenu;
	private MatricesTreeMenu matricesTreeMenu;
	private FunctionsTreeMenu functionsTreeMenu;
	private ChartsTreeMenu chartsTreeMenu;
	private TimersTreeMenu timersTreeMenu;

	/**
	 * The same five trees in sash order, indexed by ItemType ordinal in showOnlyVisibleTrees and
	 * selectItemInTree, so this order must match the declaration order of those ItemType
	 * constants. It stays null when buildGUI returns early on a model error.
	 */
	private NamePackageTree arrTree[];

	/** Contains the buttons to show and to hide trees */
	private ShowTreesButtons pnlShowHide;

	/** Reference to the gui displaying all the windows of Melrotra Graphical User Interface */
	public MainGUI mainGUI;

	/** Reference to the messasge view */
	IMessageView messageView;

	/** Name of the project */
	private String projectName;

	public String getProjectName() {
		return projectName;
	}

	/**
	 * 
	 * @return machineId.projectName
	 */
	public String getProjectId() {
		// For a machine id m1 and a project named demo this gives "m1.demo".
		return machineGUI.getMachineId() + "." + projectName;
	}

	/**
	 * The panel uses a single-column, zero-margin grid: the title row fills the width and the sash
	 * fills the remaining space. projectName must already be set, because the menu label uses it.
	 */
	private void buildGUI() {
		setLayout(SWTUtils.zeroMargin(new GridLayout()));

		// Two columns: the project menu toolbar on the left, the show/hide buttons on the right.
		Composite pnlTitle = new Composite(this, SWT.NONE);
		pnlTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pnlTitle.setLayout(SWTUtils.zeroMarginVertical(new GridLayout(2, false)));

		// The menu is built first, because ToolItemMenuAdapter needs it to open as the drop-down
		// of the tool item.
		Menu menu = buildMenu();
		ToolBar tooBarProjectMenu = new ToolBar(pnlTitle, SWT.FLAT | SWT.RIGHT);
		ToolItem toolItemProjectMenu = SWTUtils
				.addToolItem(tooBarProjectMenu, SWT.DROP_DOWN, "Project " + projectName, null, null);
		toolItemProjectMenu
				.setToolTipText("This menu to import files in the project and to display project diagrams");
		toolItemProjectMenu.addSelectionListener(new ToolItemMenuAdapter(toolItemProjectMenu, menu,
				tooBarProjectMenu));

		// The buttons share setCurrentlyShownTrees and forward each press to showTree or hideTree.
		// The returned boolean tells them whether the change took place.
		pnlShowHide = new ShowTreesButtons(pnlTitle, setCurrentlyShownTrees,
				new ShowTreesButtons.ItemTypeShowHideListener() {
					public boolean show(ItemType itemType) {
						return showTree(itemType);
					}

					public boolean hide(ItemType itemType) {
						return hideTree(itemType);
					}
				}, mainGUI.getImagePool());
		pnlShowHide.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// This is the same MainGUI that the constructor stored in mainGUI.
		MainGUI guiMain = machineGUI.getMainGUI();
		GUISettings guiSettings = guiMain.getGUISettings();
		GraphicalSettings graphSettings = guiSettings.getGraphicalSettings();
		// Sets the initial button-text mode from the settings. Later changes arrive through
		// settingsChanged once the registration below is done, and close unregisters it.
		pnlShowHide.setTextDisplay(graphSettings.isShowTreeButtonText());
		pnlShowHide.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		guiMain.registerGUISettingsListener(this);

		sashTrees = new SashForm(this, SWT.VERTICAL | SWT.BORDER);

		IImagePool pool = guiMain.getImagePool();
		// Every model starts empty; addedToProject later adds items to them one at a time.
		try {
			modMatrices = new ListTreeModel(new ArrayList<>());
			matricesTreeMenu = new MatricesTreeMenu(this);
			treeMatrices = new NamePackageTree(sashTrees, modMatrices, "Matrices", matricesTreeMenu,
					null, pool, true, true);

			modFunctions = new ListTreeModel(new ArrayList<>());
			functionsTreeMenu = new FunctionsTreeMenu(this);
			treeFunctions = new NamePackageTree(sashTrees, modFunctions, "Functions", functionsTreeMenu,
					null, pool, true, true);

			modPresentations = new ListTreeModel(new ArrayList<>());
			presentationsTreeMenu = new PresentationsTreeMenu(this);
			treePresentations = new NamePackageTree(sashTrees, modPresentations, "Presentations",
					presentationsTreeMenu, null, pool, false, true);

			modCharts = new ListTreeModel(new ArrayList<>());
			chartsTreeMenu = new ChartsTreeMenu(this);
			treeCharts = new NamePackageTree(sashTrees, modCharts, "Charts", chartsTreeMenu, null, pool,
					false, true);

			modTimers = new ListTreeModel(new ArrayList<>());
			timersTreeMenu = new TimersTreeMenu(this);
			treeTimers = new NamePackageTree(sashTrees, modTimers, "Timers", timersTreeMenu, null, pool,
					false, true);
		} catch (ModelException ex) {
			// On a model error the message is shown and the method returns, so the sash weights,
			// the dispose listener and arrTree are never set.
			MessageBoxAndLog.show(getShell(), "Project", "Creating the models for the project's trees got",
					ex);
			return;
		}
		// Initial split of 5,5,0,0,0: only matrices and functions get space. showOnlyVisibleTrees
		// replaces it with 1,1,0,0,0, which keeps the same proportions.
		sashTrees.setWeights(new int[] { 5, 5, 0, 0, 0 });
		sashTrees.setLayoutData(new GridData(GridData.FILL_BOTH));

		layout();
		// Disposing the panel, for example when its tab is closed, runs close and so releases the
		// project.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				close();
			}
		});

		arrTree = new NamePackageTree[] { treeMatrices, treeFunctions, treePresentations, treeCharts,
				treeTimers };
		// Applies the initial visible set, MATRIX and FUNCTION from the constructor.
		showOnlyVisibleTrees();

	}

	/**
	 * Pop-up menu with three entries: an Import cascade filled by buildImportMenu, a Diagram entry
	 * and a Project Settings entry.
	 */
	private Menu buildMenu() {
		Menu menu = new Menu(getShell(), SWT.POP_UP);

		IImagePool images = mainGUI.getImagePool();
		Menu menuImport = SWTUtils.addCascadeMenu(menu, "Import", images.getImage("import"));
		buildImportMenu(mainGUI, menuImport);
		SWTUtils.addPushMenu(menu, "Diagram", images.getImage("diagram"), true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Each selection builds a new diagram from the current state of the remote
				// project.
				DiagramBuilder diagramBuilder = new DiagramBuilder(project);
				Shell shell = getShell();
				try {
					diagramBuilder.buildDiagram();
					// The diagram shell is created through WinPosSWT from the id "diagram" and the
					// project name, using the main GUI's window-position repository.
					Shell shellDiagram = WinPosSWT.buildShellFromId(shell, SWT.SHELL_TRIM, "Diagram for project " + project.getName(), "diagram", project.getName(), mainGUI.getWinPosRepository());
					shellDiagram.setImage(mainGUI.getImagePool().getImage("melrotra_ico"));
					Diagram diagram = diagramBuilder.getDiagram();
					log.fine(diagram.toString());
					new DiagramWindow(shellDiagram, diagram, ProjectGUI.this);
					shellDiagram.open();
				} catch (Exception ex) {
					// Catches any exception, including remote failures from project.getName, and
					// shows it in a message box.
					MessageBoxAndLog.show(shell, "Project", "Opening the diagram for the project " + projectName + " got", ex);
				}
			}
		});

		SWTUtils.addPushMenu(menu, "Project Settings", images.getImage("settings"), true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateProjectSettings();
			}
		});

		return menu;
	}

	/**
	 * The mainGUI parameter hides the field; both callers pass the same object.
	 */
	private void buildImportMenu(MainGUI mainGUI, Menu menuImport) {
		// Starts the chosen import with the panel's shell, passing this panel as the project
		// owner.
		IDynamicMenuListener menuListener = new IDynamicMenuListener() {
			public void menuSelected(IDynamicMenu dynamicMenu) {
				((IImport) dynamicMenu).startImport(getShell(), ProjectGUI.this);
			}
		};
		try {
			// Import entries are found under the package "melrotra.gui.imports" as IImport
			// implementations. That is why the listener can cast every selected entry to IImport.
			// If this fails, the error is reported and the Import submenu stays without those
			// entries.
			DynamicMenuHelper.<IImport> addMenuItems(menuImport, "melrotra.gui.imports", IImport.class,
					menuListener, mainGUI.getImagePool());
		} catch (DynamicMenuException ex) {
			messageView.addMessage("ProjectGUI", "Adding the import submenus got", ex);
		}
	}

	/**
	 * Creates no CTabItem, unlike openProject. The panel is only created as a child of the folder.
	 * The GUI and its project listener exist before saveNewProject runs. On failure the panel is
	 * disposed, which runs close if buildGUI finished. A RemoteException is wrapped, while a
	 * ProjectException is rethrown as is.
	 */
	public static ProjectGUI newProject(CTabFolder tabFolder, IRProject project, MachineGUI machGUI)
			throws ProjectException {
		ProjectGUI projectGUI = new ProjectGUI(project, tabFolder, machGUI);
		try {
			project.saveNewProject();
			return projectGUI;
		} catch (RemoteException ex) {
			projectGUI.dispose();
			throw new ProjectException("Saving the newly created project got", ex);
		} catch (ProjectException ex) {
			projectGUI.dispose();
			throw ex;
		}
	}

	/**
	 * Reads the current settings and edits them in a dialog, where a null result means nothing is
	 * saved. It saves the result, then warns that the project must be reopened before the new
	 * settings take effect.
	 */
	private void updateProjectSettings() {
		try {
			ProjectSettings projectSettings = project.getProjectSettings();
			projectSettings = ProjectSettingsDialog.show(getParent().getShell(), projectSettings,
					mainGUI.getDialogSettings());
			if (projectSettings != null) {
				// save the modified project setting
				try {
					project.updateProject(projectSettings);
					MessageBoxHandler.show(getShell(), SWT.ICON_WARNING | SWT.OK, "Settings",
							"You need to close and reopen the project for the new settings to be activated");
				} catch (ProjectException ex) {
					messageView.addMessage("Project GUI", "Saving the project " + projectName + " got", ex);
				}
			}
		} catch (RemoteException ex) {
			// Catches remote failures from either getProjectSettings or updateProject, since the
			// inner catch only handles ProjectException.
			messageView.addMessage("Project GUI", "Saving the project " + projectName + " got", ex);
		}
	}

	/**
	 * Opens a closable tab and shows a progress bar as its control. It sets a wait cursor on the
	 * shell and starts a background thread to load the project. It returns the panel at once,
	 * before that thread ends. Both branches set up the same widgets and differ only in the
	 * runnable: LocalProjectLoadRunnable for a LocalProject, RemoteProjectLoadRunnable otherwise.
	 */
	public static ProjectGUI openProject(final CTabFolder tabFolder, final IRProject project,
			final MachineGUI machGUI) throws ProjectException {
		ProjectGUI projectGUI = new ProjectGUI(project, tabFolder, machGUI);
		CTabItem tabItem = new CTabItem(tabFolder, SWT.CLOSE);
		tabItem.setText(projectGUI.getProjectName());
		if (project instanceof LocalProject) {
			ProgressBarSequence barSequence = new ProgressBarSequence(tabFolder, SWT.NONE);
			tabItem.setControl(barSequence);
			tabFolder.setSelection(tabItem);

			projectGUI.getShell().setCursor(projectGUI.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			new Thread(new LocalProjectLoadRunnable(tabItem, barSequence, (LocalProject) project,
					projectGUI)).start();
		} else {
			ProgressBarSequence barSequence = new ProgressBarSequence(tabFolder, SWT.NONE);
			tabItem.setControl(barSequence);
			tabFolder.setSelection(tabItem);
			projectGUI.getShell().setCursor(projectGUI.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			new Thread(new RemoteProjectLoadRunnable(tabItem, barSequence, project, projectGUI)).start();
		}
		return projectGUI;
	}

	private ProjectGUI(IRProject project, CTabFolder tabFolder, MachineGUI machineGUI)
			throws ProjectException {
		super(tabFolder, SWT.NONE);
		this.project = project;
		this.machineGUI = machineGUI;
		mainGUI = machineGUI.getMainGUI();
		messageView = mainGUI.getMessageView();

		// MATRIX and FUNCTION start shown, matching the 5,5,0,0,0 weights set in buildGUI.
		setCurrentlyShownTrees.add(ItemType.MATRIX);
		setCurrentlyShownTrees.add(ItemType.FUNCTION);

		try {
			// The name is fetched before buildGUI, because the menu label and the error messages
			// use it.
			projectName = project.getName();
			buildGUI();
			ProjectListenerCallback projectRemoteListener = new ProjectListenerCallback(
					new ProjectListenerForGUI(this));
			// The callback is exported for RMI only when the project is really remote, then
			// registered with the project.
			RemoteItemHelp.exportObjectIfReallyRemote(projectRemoteListener, project);
			project.addListener(projectRemoteListener);
		} catch (RemoteException ex) {
			// If buildGUI completed, dispose runs close. close releases the project in the machine
			// GUI only when this panel is the tab registered there.
			dispose();
			throw new ProjectException("Connecting the project GUI to the project got", ex);
		}
	}

	public IRProject getProject() {
		return project;
	}

	/**
	 * Gives weight 1 to each shown tree and weight 0 to each hidden one, and also hides the hidden
	 * widgets. Example: with MATRIX and CHART shown, the weights are 1,0,0,1,0, so the two trees
	 * split the height equally.
	 */
	private void showOnlyVisibleTrees() {
		int[] weights = new int[5];
		for (int i = 0; i < arrTree.length; i++) {
			NamePackageTree tree = arrTree[i];
			if (setCurrentlyShownTrees.contains(ItemType.values()[i])) {
				tree.setVisible(true);
				weights[i] = 1;
			} else {
				tree.setVisible(false);
				weights[i] = 0;
			}
		}
		sashTrees.setWeights(weights);
		sashTrees.layout();
	}

	/**
	 * Method called when the pnlShowHide shows one type of tree (when the according push button is pressed)
	 * 
	 * @param itemType
	 *            type of items in the tree to show
	 * @return always true (method implementing ItemTypeShowHideListener interface)
	 */
	private boolean showTree(ItemType itemType) {
		// Adding a type that is already shown leaves the set unchanged but still redoes the
		// layout.
		setCurrentlyShownTrees.add(itemType);
		showOnlyVisibleTrees();
		return true;
	}

	/**
	 * Method called when the pnlShowHide hide one type of tree (when the according push button is pressed)
	 * 
	 * @param itemType
	 *            type of items in the tree to hide
	 * @return true if the hide action was done. It is not done if it is the last tree to be hidden because
	 *         at least one tree must be present
	 */
	private boolean hideTree(ItemType itemType) {
		// Only refuses when the type is shown and is the only one left. Hiding a type that is not
		// shown removes nothing and returns true.
		if (setCurrentlyShownTrees.contains(itemType)) {
			if (setCurrentlyShownTrees.size() == 1) {
				return false;
			}
		}
		setCurrentlyShownTrees.remove(itemType);
		showOnlyVisibleTrees();
		return true;
	}

	public MachineGUI getMachineGUI() {
		return machineGUI;
	}

	public ChartsTreeMenu getChartsTreeMenu() {
		return chartsTreeMenu;
	}

	public FunctionsTreeMenu getFunctionsTreeMenu() {
		return functionsTreeMenu;
	}

	public MatricesTreeMenu getMatricesTreeMenu() {
		return matricesTreeMenu;
	}

	public PresentationsTreeMenu getPresentationsTreeMenu() {
		return presentationsTreeMenu;
	}

	public TimersTreeMenu getTimersTreeMenu() {
		return timersTreeMenu;
	}

	/**
	 * Returns the popup handler of the tree that has keyboard focus, or null when no tree has it,
	 * for example when focus is in the title row.
	 */
	public ITreePopupMenu getActiveTreeMenu() {
		NamePackageTree[] arrAllTrees = new NamePackageTree[] { treeMatrices, treeFunctions,
				treePresentations, treeCharts, treeTimers };
		for (NamePackageTree tree : arrAllTrees) {
			if (tree.isFocusControl())
				return tree.getPopupMenuHandler();
		}
		return null;
	}

	/**
	 * Runs in this order: unregister the settings listener, release the project tab in the machine
	 * GUI, then dispose the project. A remote failure in the last step is reported to the message
	 * view and not thrown.
	 */
	public void close() {
		log.info("Closing project " + projectName);
		mainGUI.unregisterGUISettingsListener(this);
		// A GUI whose creation failed was never registered in the machine GUI.
		if (machineGUI.getProjectTabByProject(projectName) == this)
			machineGUI.releaseProject(projectName);
		try {
			project.dispose();
			log.info("Project " + projectName + " closed");
		} catch (RemoteException ex) {
			messageView.addMessage("Project GUI", "Disposing the project " + projectName
					+ " in the project GUI got", ex);
		}
	}

	public void selectItemInTree(ItemType itemType, NameAndPackage itemName) {
		// The tree is picked by ordinal, as in arrTree. If its button is not pressed,
		// setTreeSelected shows the tree and updates the button before the item is selected.
		NamePackageTree tree = arrTree[itemType.ordinal()];
		if (!pnlShowHide.isTreeSelected(itemType)) {
			setTreeSelected(itemType, true);
		}
		tree.selectItem(itemName);
	}

	/**
	 * 
	 * @param itemType
	 *            type of the items in the model
	 * @return the model associated to the given item type
	 * @throws GUIException
	 *             if no model exists for the given item type
	 */
	public ListTreeModel getModelForType(ItemType itemType) throws GUIException {
		// Each of the five tree types maps to the model created in buildGUI. Any other type throws
		// a GUIException.
		switch (itemType) {
		case MATRIX:
			return modMatrices;
		case FUNCTION:
			return modFunctions;
		case PRESENTATION:
			return modPresentations;
		case CHART:
			return modCharts;
		case TIMER:
			return modTimers;
		default:
			throw new GUIException("No tree model availanle for item type " + itemType);
		}
	}

	/**
	 * Fetches the full item by type and name from the project, then adds it to the model. Each
	 * failure is reported to the message view, not thrown.
	 */
	void addedToProject(NameAndPackage itemAdded, ItemType itemType) {
		try {
			ListTreeModel model = getModelForType(itemType);
			model.add(project.getItem(itemType, itemAdded));
		} catch (ProjectException ex) {
			messageView.addMessage("Project GUI", "Adding the item " + itemAdded + " to the project GUI got",
					ex);
		} catch (RemoteException ex) {
			messageView.addMessage("Project GUI", "Adding the item " + itemAdded + " to the project GUI got",
					ex);
		} catch (ModelException ex) {
			messageView.addMessage("Project GUI", "Adding the item " + itemAdded + " to the project GUI got",
					ex);
		} catch (GUIException ex) {
			messageView.addMessage("Project GUI", "Adding the item " + itemAdded + " to the project GUI got",
					ex);
		}
	}

	/**
	 * Renames the entry in the model only; the project is not queried.
	 */
	void renamedInProject(NameAndPackage itemOldName, ItemType itemType, NameAndPackage itemNewName) {
		try {
			ListTreeModel model = getModelForType(itemType);
			model.rename(itemOldName, itemNewName);
		} catch (GUIException ex) {
			messageView.addMessage("project GUI", "Renaming the item " + itemOldName + " of type " + itemType
					+ " to " + itemNewName + " in the project GUI got", ex);
		}
	}

	/**
	 * Refetches the item from the project so the model entry gets its current state.
	 */
	void updatedInProject(NameAndPackage item, ItemType itemType) {
		try {
			ListTreeModel model = getModelForType(itemType);
			model.update(project.getItem(itemType, item));
		} catch (ProjectException ex) {
			messageView.addMessage("project GUI", "Updating the item " + item + " of type " + itemType
					+ " in the project GUI got", ex);
		} catch (RemoteException ex) {
			messageView.addMessage("project GUI", "Updating the item " + item + " of type " + itemType
					+ " in the project GUI got", ex);
		} catch (ModelException ex) {
			messageView.addMessage("project GUI", "Updating the item " + item + " of type " + itemType
					+ " in the project GUI got", ex);
		} catch (GUIException ex) {
			messageView.addMessage("project GUI", "Updating the item " + item + " of type " + itemType
					+ " in the project GUI got", ex);
		}
	}

	/**
	 * Removes the entry from the model by name only.
	 */
	void deletedFromProject(NameAndPackage item, ItemType itemType) {
		try {
			ListTreeModel model = getModelForType(itemType);
			model.remove(item);
		} catch (GUIException ex) {
			messageView.addMessage("project GUI", "Removing the item " + item + " of type " + itemType
					+ " got", ex);
		}
	}

	/**
	 * Reads the button state, which setTreeSelected keeps in line with setCurrentlyShownTrees.
	 */
	public boolean isTreeSelected(ItemType itemType) {
		return pnlShowHide.isTreeSelected(itemType);
	}

	/**
	 * The tree is shown or hidden through the same path as a button press, then the button state
	 * follows the result: a refused hide (last visible tree) leaves the button pressed.
	 */
	public void setTreeSelected(ItemType itemType, boolean selected) {
		if (selected) {
			showTree(itemType);
		} else {
			// Example: only MATRIX is shown and MATRIX is deselected. hideTree returns false, so
			// selected becomes true again.
			selected = !hideTree(itemType);
		}
		pnlShowHide.setTreeSelected(itemType, selected);
	}

	/**
	 * Called for each registered panel when the GUI settings change. The title row is laid out
	 * again because the button text display may have changed.
	 */
	public void settingsChanged(GUISettings newSettings) {
		GraphicalSettings graphSettings = newSettings.getGraphicalSettings();
		pnlShowHide.setTextDisplay(graphSettings.isShowTreeButtonText());
		layout();
	}

	public MainGUI getMainGUI() {
		return mainGUI;
	}

	public IMessageView getMessageView() {
		// Reads the view from mainGUI on each call instead of returning the messageView field.
		return mainGUI.getMessageView();
	}

	public DialogSettings getDialogSettings() {

		return mainGUI.getDialogSettings();
	}

}
