package melrotra.gui;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import melrotra.TemplateException;
import melrotra.gui.editor.script.ScriptEditor;
import melrotra.gui.listener.MachineMessageListenerForView;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.settings.MachineSettingsDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.InputDialogHandler;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.util.ToolItemMenuAdapter;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.MachineException;
import melrotra.item.events.message.MessageType;
import melrotra.item.project.IProjectLocation;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.MachineSettings;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.remote.callback.MachineMessageListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.machine.IRMachine;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This class is the base for the classes that manage all the GUI of a machine
 */
public abstract class MachineGUI extends Composite
{
    /**Log*/
    private static Logger log = Logger.getLogger("MachineGUI");
    /**GUI: Tab folder with projects*/
    private CTabFolder tabProjects;
    /**Store the projects by name*/
    private Map<String, ProjectGUI> mapProjectByName = new HashMap<String, ProjectGUI>();
    /**The locations of the open projects by name, in the order they were opened*/
    private Map<String, IProjectLocation> mapLocationByName = new LinkedHashMap<String, IProjectLocation>();
    /**GUI with the template tree, null if it is not shown*/
    private TemplateGUI templateGUI = null;
    /**Main gui, this has the settings of the interface*/
    private MainGUI mainGUI;
    /**Message view*/
    IMessageView messageView;
    /**Id of the machine*/
    private String machineId;

    /**
     * A project with its location
     */
    public static class ProjectAndItsLocation
    {
        /**Location*/
        private IProjectLocation location;
        /**Project*/
        private IRProject project;

        public ProjectAndItsLocation(IRProject project, IProjectLocation location)
        {
            this.project = project;
            this.location = location;
        }
        public IRProject getProject()
        {
            return project;
        }
        public IProjectLocation getLocation()
        {
            return location;
        }
    }

    /**
     * Create the machine GUI with machine name
     */
    public MachineGUI(MainGUI mainGUI, CTabFolder tabMachines, String machineName) throws MachineException
    {
        // Only stores references here; the widgets are created in buildGUI and the message
        // listener is registered in initWork, so neither exists until those run.
        super(tabMachines, SWT.NONE);
        log.fine("Setting the main GUI");
        this.mainGUI = mainGUI;
        // The message view is taken once from the main GUI; a view replaced there later is not
        // seen by this machine.
        this.messageView = mainGUI.getMessageView();
        this.machineId = machineName;

        //Show information
        log.fine("Building the machine GUI " + machineName);
    }

    /**
     * Init
     * @throws MachineException
     */
    protected void initWork() throws MachineException
    {
        //Listener for the messages of the machine
        try
        {
            // The listener gets this widget's display, so initWork needs a live widget and cannot
            // run before the superclass constructor.
            MachineMessageListenerForView machineListenerForView = new MachineMessageListenerForView(messageView, getDisplay());
            MachineMessageListenerCallback machineMessageListenerCallback = new MachineMessageListenerCallback(machineListenerForView);
            IRMachine machine = getMachine();
            // The callback is exported before being handed to the machine, so a remote machine
            // receives something it can call back on; the helper decides from the machine whether
            // export is needed at all.
            RemoteItemHelp.exportObjectIfReallyRemote(machineMessageListenerCallback, machine);
            machine.addMessagesListener(machineMessageListenerCallback);
        }
        catch (RemoteException e)
        {
            throw new MachineException("loading the templates of the machine " + this.machineId + " got ", e);
        }
    }

    /**
     * Build the swt GUI
     */
    protected void buildGUI()
    {
        // Zero-margin single-column grid: the toolbar row on top, then the project tab folder
        // filling the rest.
        setLayout(SWTUtils.zeroMargin(new GridLayout()));

        //dispose listener, closes the machine when disposed
        addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                // Disposing this composite, e.g. with its machine tab, is what cleans up the
                // machine and releases it from the main GUI.
                close();
            }
        });

        //Menu to add and open projects
        final Menu menuProject = buildMenu();
        final ToolBar toolProject = new ToolBar(this, SWT.FLAT | SWT.RIGHT);
        final ToolItem toolItemProject = SWTUtils.addToolItem(toolProject, SWT.DROP_DOWN, "Machine " + this.machineId, null, null);
        // The adapter opens the project menu when the drop-down tool item is clicked.
        toolItemProject.addSelectionListener(new ToolItemMenuAdapter(toolItemProject, menuProject, toolProject));
        toolProject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        toolItemProject.setToolTipText("This menu to open or add projects");

        //Tab with projects
        tabProjects = new CTabFolder(this, SWT.TOP);
        tabProjects.setSelectionBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        tabProjects.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
        // The close button is shown only on the selected project tab, so only that tab can be
        // closed by clicking.
        tabProjects.setUnselectedCloseVisible(false);
        tabProjects.setLayoutData(new GridData(GridData.FILL_BOTH));
        tabProjects.addCTabFolder2Listener(new ProjectTabListener());
    }
    /**
     * Listener for the tabs with projects
     */
    private final class ProjectTabListener extends CTabFolder2Adapter
    {
        public void close(CTabFolderEvent event)
        {
            // A tab still loading holds a progress bar, not a ProjectGUI: it is not closed until
            // the load is done.
            event.doit = ((CTabItem)event.item).getControl() instanceof ProjectGUI;
            if (!event.doit) return;
            ProjectGUI projectGUI = (ProjectGUI)((CTabItem)event.item).getControl();
            String projectName = projectGUI.getProjectName();
            //Ask to close the project
            int answer = MessageBoxHandler.show(getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                "Close project", "Are you sure to close the project " + projectName + "?");
            // Setting doit to false vetoes the close; on yes the ProjectGUI is disposed before the
            // folder removes the tab.
            event.doit = answer == SWT.YES;
            if (event.doit)
            {
                projectGUI.dispose();
            }
        }
    }

    /**
     * Build the basic common Menu structure of this class
     * @return The resulting menu
     */
    protected Menu buildCommonMenu()
    {
        // Pop-up menu on the shell holding the entries shared by all machines; subclasses can
        // extend it in buildMenu.
        final Menu menuProject = new Menu(getShell(), SWT.POP_UP);
        IImagePool imagePool = mainGUI.getImagePool();
        SelectionAdapter newProjectListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                IProjectLocation projectLocation = newProject();
                // Null means the dialog was cancelled or the project was not created, so only
                // successful projects become recent.
                if(projectLocation!=null)
                {
                    mainGUI.addRecentProject(projectLocation);
                }
            }
        };
        SWTUtils.addPushMenu(menuProject, "New Project", imagePool.getImage("new"), true, newProjectListener);
        SelectionAdapter openProjectListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                IProjectLocation projectLocation = selectAndOpenProject();
                //Add as a recent project
                if(projectLocation!=null)
                {
                    mainGUI.addRecentProject(projectLocation);
                }

            }
        };
        SWTUtils.addPushMenu(menuProject, "Open Project", imagePool.getImage("open"), true, openProjectListener);
        //Machine settings
        SelectionAdapter updateMachineSettingsListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateMachineSettings();
            }
        };
        SWTUtils.addPushMenu(menuProject, "Machine Settings", imagePool.getImage("settings"), true, updateMachineSettingsListener);
        //Load Template Tree
        SelectionAdapter templateListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                showTemplatesView();
            }
        };
        SWTUtils.addPushMenu(menuProject, "Templates", imagePool.getImage("template"), true, templateListener);
        return menuProject;
    }
    /**
     * Shows the templates view in a new shell
     */
    private void showTemplatesView()
    {
        //Show in a new gui if there is no instance shown
        if(this.templateGUI==null)
        {
            // Only one template window per machine; while one is open, this menu entry does
            // nothing.
            Shell shell = WinPosSWT.buildShellFromId(getDisplay(), "Melrotra template tree " + this.machineId,
                "templateTree", "", mainGUI.getWinPosRepository());
            shell.setImage(mainGUI.getImagePool().getImage("melrotra_ico"));
            try
            {
                // If this fails, the error is shown but the shell still opens empty and
                // templateGUI stays null.
                this.templateGUI = new TemplateGUI(shell, this);
            }
            catch (TemplateException e)
            {
                MessageBoxAndLog.show(getShell(), "Machine GUI", "showing the templates GUI for " + this.machineId + " got", e);
            }
            shell.open();
            // Clearing the field on dispose lets the next request build a new window.
            shell.addDisposeListener(new DisposeListener()
            {
                @Override
                public void widgetDisposed(DisposeEvent e)
                {
                    templateGUI = null;
                }
            });
        }
    }

    /**
     * Getter for the machine id
     */
    public String getMachineId()
    {
        return this.machineId;
    }

    /**
     * Updates the machine settings
     */
    private void updateMachineSettings()
    {
        IRMachine machine = getMachine();
        MachineSettings settings;
        try
        {
            // Settings are read from the machine before the dialog; if that fails, no dialog is
            // shown.
            settings = machine.getSettings();
        }
        catch (RemoteException e)
        {
            MessageBoxAndLog.show(getShell(), "Machine GUI", "loading the settings for the machine " + this.machineId + " to update them got", e);
            return;
        }
        // The dialog is parented to the shell of this composite's parent.
        boolean settingsInputted = MachineSettingsDialog.show(getParent().getShell(), settings, mainGUI.getDialogSettings());
        if (settingsInputted)
        {
            try
            {
                machine.updateMachineSettings();
                // New settings take effect only after the application restarts.
                MessageBoxHandler.show(getShell(), SWT.ICON_WARNING | SWT.OK, "Settings", "You need to restart the application for the new settings to be activated");
            }
            catch (MachineException e)
            {
                MessageBoxAndLog.show(getShell(), "Machine GUI", "updating the settings for the machine " + this.machineId + " got", e);
            }
            catch (RemoteException e)
            {
                MessageBoxAndLog.show(getShell(), "Machine GUI", "updating the settings for the machine " + this.machineId + " got", e);
            }
        }
    }

    /**
     * Creates a new project and stores it in the file system
     * @return The location or null if it was not created
     */
    public IProjectLocation newProject()
    {
        String label = "Project name:";
        String message = "Enter the name of the new project.\n\n" +
            "This will be the name of the directory containing the project files.";
        String nameProject = InputDialogHandler.input(getShell(), "New Project", label, message,
            Pattern.compile("[A-Za-z][A-Za-z0-9]*"), mainGUI.getDialogSettings());
        if (nameProject == null)
        {
            return null;
        }
        // Null from the subclass means the project was not stored, and no tab is created.
        ProjectAndItsLocation projectLocation = storeNewProject(nameProject);
        if (projectLocation == null)
        {
            return null;
        }
        newProjectWithName(nameProject, projectLocation);

        // The location is returned even when newProjectWithName returned null, since the project
        // is already stored by then.
        return projectLocation.getLocation();
    }

    /**
     * Adds a tab with the GUI of a new project
     * @param nameProject Name of the project
     * @param projectLocation Location of the project
     * @return The project GUI
     */
    public ProjectGUI newProjectWithName(String nameProject, ProjectAndItsLocation projectLocation)
    {
        //Add the tab
        CTabItem tabProject = new CTabItem(tabProjects, SWT.CLOSE);
        try
        {
            //New project GUI
            ProjectGUI projectGUI = ProjectGUI.newProject(tabProjects, projectLocation.getProject(), this);

            //Store the properties and show
            tabProject.setText(nameProject);
            // setControl requires the control to be a child of the tab folder, which is why
            // ProjectGUI is created with tabProjects as parent.
            tabProject.setControl(projectGUI);
            tabProjects.setSelection(tabProject);
            // There is no duplicate check on this path; an entry with the same name is replaced.
            mapProjectByName.put(nameProject, projectGUI);
            mapLocationByName.put(nameProject, projectLocation.getLocation());
            return projectGUI;
        }
        catch (ProjectException e)
        {
            tabProject.dispose();
            MessageBoxAndLog.show(getShell(), "Machine GUI", "Saving the project " + nameProject + " got", e);
            return null;
        }
    }

    /**
     * Opens a new project, showing a failure in a message box
     * @param projectLocation Location of the project
     * @return The remote project
     */
    public IRProject openProject(IProjectLocation projectLocation)
    {
        try
        {
            return openProjectOrFail(projectLocation);
        }
        catch (ProjectException e)
        {
            MessageBoxAndLog.show(getShell(), "Machine GUI", "opening the project " + projectLocation.asDescription() + " got", e);
            return null;
        }
        catch (IOException e)
        {
            MessageBoxAndLog.show(getShell(), "Machine GUI", "opening the project " + projectLocation.asDescription() + " got", e);
            return null;
        }
    }

    /**
     * Opens a new project, throwing what fails
     * @param projectLocation Location of the project
     * @return The remote project, null if a project with its name is already loaded
     */
    public IRProject openProjectOrFail(IProjectLocation projectLocation) throws ProjectException, IOException
    {
        messageView.addMessage(MessageType.INFO, "Machine GUI", "Opening project " + projectLocation.asDescription());
        IRProject project = getMachine().openProject(projectLocation);
        String nameProject = project.getName();
        // The duplicate check runs after the machine has opened the project, using the name
        // the machine reports.
        if (mapProjectByName.containsKey(nameProject))
        {
            MessageBoxAndLog.show(getShell(), MessageType.ERROR, "Machine GUI", "The project " + nameProject + " was already loaded");
            return null;
        }
        ProjectGUI projectGUI = ProjectGUI.openProject(tabProjects, project, this);
        mapProjectByName.put(nameProject, projectGUI);
        mapLocationByName.put(nameProject, projectLocation);
        messageView.addMessage(MessageType.INFO, "Machine GUI", "Project " + projectLocation.asDescription() + " opened");
        return project;
    }

    /**
     * Getter for the locations of the open projects, in the order they were opened
     */
    public List<IProjectLocation> getOpenProjectLocations()
    {
        return new ArrayList<IProjectLocation>(mapLocationByName.values());
    }

    /**
     * Getter for the active tab of type ProjectGUI. It means tab that contain a ProjectGUI.
     * @return The tab
     */
    public ProjectGUI getCurrentProjectTab()
    {
        int i = tabProjects.getSelectionIndex();
        // getSelectionIndex gives -1 when the folder has no selected tab.
        if (i < 0) return null;
        Control selectionControl = tabProjects.getItem(i).getControl();
        // The selected tab may hold some other control, or none.
        if (selectionControl instanceof ProjectGUI)
        {
            return (ProjectGUI)selectionControl;
        }
        else
        {
            return null;
        }
    }

    /**
     * Getter for a tab project by name
     * @param nameProject Name of the project
     * @return The tab
     */
    public IGUIProjectOwner getProjectTabByProject(String nameProject)
    {
        // Null for names that are not loaded.
        return mapProjectByName.get(nameProject);
    }

    /**
     * Closes the machine
     */
    public void close()
    {
        log.info("Closing the machine " + this.machineId);
        // The machine is cleaned up before the main GUI releases it by id.
        cleanupMachine();
        mainGUI.releaseMachine(this.machineId);
        log.info("Machine " + this.machineId + " closed");
    }

    /**
     * Creates a new script in a new window
     * @param factory Script factory
     * @param nameScript Name of the script type
     */
    public void newScript(IScriptFunctionFactory factory, String nameScript)
    {
        //Shell with the current shell as the parent
        try
        {
            // A trimmed shell that is a child of the current shell, positioned from the stored
            // window position for "script".
            Shell shell = WinPosSWT.buildShellFromDefaultId(getShell(), SWT.SHELL_TRIM,
                "New " + nameScript + " Script", "script", mainGUI.getWinPosRepository());
            shell.setImage(mainGUI.getImagePool().getImage("melrotra_ico"));
            ScriptEditor.newScript(shell, nameScript, this, factory);
            shell.open();
        }
        catch (Exception e)
        {
            MessageBoxAndLog.show(getShell(), "Machine GUI", "Opening the editor for a new " + nameScript + " script got", e);
        }
    }

    /**
     * Setter for the current tab selected
     * @param tabShow
     */
    public void setCurrentProjectTab(IGUIProjectOwner tabShow)
    {
        CTabItem[] arrTab = tabProjects.getItems();
        for(CTabItem tab: arrTab)
        {
            Control control = tab.getControl();
            //If the selected is null, it checks for null too. Otherwise it checks the instances
            if(tabShow!=null && control instanceof ProjectGUI)
            {
                if(control == tabShow)
                {
                    tabProjects.setSelection(tab);
                    return;
                }
            }
            else if(tabShow==null)
            {
                tabProjects.setSelection(tab);
                return;
            }
        }
    }

    /**
     * Getter for the templates view. If the GUI is not shown, it returns null
     * @return The GUI or null if it is not shown
     */
    public TemplateGUI getTemplateGUI()
    {
        return this.templateGUI;
    }

    /**
     * Getter for the main GUI
     * @return The system main GUI
     */
    public MainGUI getMainGUI()
    {
        return this.mainGUI;
    }

    /**
     * Getter for the message view
     */
    public IMessageView getMessageView()
    {
        return this.messageView;
    }

    /**
     * Getter for the dialog settings
     * @return
     */
    public DialogSettings getDialogSettings()
    {
        return this.mainGUI.getDialogSettings();
    }

    //Abstract methods (remote or local work)---------------------------------------------
    /**
     * Selects a project and opens it
     * @return The location of the project that was opened
     */
    protected abstract IProjectLocation selectAndOpenProject();
    /**
     * Stores a new project
     * @param projectName Name of the project
     */
    public abstract ProjectAndItsLocation storeNewProject(String projectName);
    /**
     * Getter for the machine
     * @return Machine base class
     */
    public abstract IRMachine getMachine();
    /**
     * Cleans up the machine
     */
    public abstract void cleanupMachine();
    /**
     * Abstract method to build the menu of the machine
     * @return The resulting menu
     */
    protected abstract Menu buildMenu();

    /**
     * Remove a project from this machine. Shows an error if the project was not loaded in the machine
     * @param nameProject Name of the project
     */
    public void releaseProject(String nameProject)
    {
        mapLocationByName.remove(nameProject);
        // remove returns null when no project was registered under this name.
        if(mapProjectByName.remove(nameProject)==null)
        {
            MessageBoxAndLog.show(getShell(), MessageType.ERROR, "Machine GUI", "Not possible to remove the project " +
                nameProject + " because it was not found in this machine");
        }
    }
}
