/*
 * Gives MachineGUI the actions specific to a machine in this process. Projects are found as
 * directories picked in a directory dialog, and a new project gets its own folder, named after it,
 * inside a chosen parent directory. The menu gains one entry per script language that the
 * machine's script factory reports. The last chosen directory is remembered as the start of the
 * next dialog. cleanupMachine forwards to LocalMachine.cleanup.
 */
package melrotra.gui;

import java.io.File;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import melrotra.client.LocalMachine;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.SWTUtils;
import melrotra.item.MachineException;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.project.IProjectLocation;
import melrotra.item.project.ProjectException;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.remote.ri.IRProject;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Menu;

/**
 * The GUI of the machine running in this process. Only this machine type can create and edit
 * templates.
 */
public class LocalMachineGUI extends MachineGUI {
	private static Logger log = Logger.getLogger("LocalMachineGUI");
	private LocalMachine machine;
	/** The directory last chosen, where the next directory dialog starts */
	private String lastDirectory = System.getProperty("user.home");

	public LocalMachineGUI(MainGUI mainGUI, CTabFolder tabMachines, String machineId, LocalMachine machine)
			throws MachineException {
		// The field is assigned before buildGUI and initWork, since the overridden getMachine and
		// buildMenu read it.
		super(mainGUI, tabMachines, machineId);
		this.machine = machine;
		buildGUI();
		initWork();
	}

	@Override
	public LocalMachine getMachine() {
		return machine;
	}

	@Override
	protected IProjectLocation selectAndOpenProject() {
		String dir = askDirectory("Choose the directory of the project to open");
		if (dir == null)
			return null;
		// A null directory means the dialog was cancelled; the location is returned only when
		// openProject gives a non-null result.
		IProjectLocation location = new DirectoryProjectLocation(new File(dir));
		return openProject(location) != null ? location : null;
	}

	@Override
	public ProjectAndItsLocation storeNewProject(String projectName) {
		String parent = askDirectory("Choose the directory where the directory of the project " + projectName
				+ " is created");
		if (parent == null)
			return null;
		// The project directory is the chosen parent plus the project name: the parent "work" and
		// the name "alpha" give "work/alpha".
		IProjectLocation location = new DirectoryProjectLocation(new File(parent, projectName));
		try {
			IRProject project = machine.newProject(location);
			return new ProjectAndItsLocation(project, location);
		} catch (ProjectException e) {
			// On failure the user sees a message box and the caller gets null, as after a cancel.
			MessageBoxAndLog.show(getShell(), "Machine GUI", "Creating the project in " + location.asDescription()
					+ " got", e);
			return null;
		}
	}

	private String askDirectory(String message) {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		dialog.setMessage(message);
		dialog.setFilterPath(lastDirectory);
		String dir = dialog.open();
		// Only a chosen directory replaces the starting folder; cancelling keeps the previous one.
		if (dir != null)
			lastDirectory = dir;
		return dir;
	}

	@Override
	public void cleanupMachine() {
		log.info("Cleaning up the local machine");
		machine.cleanup();
	}

	/** The common entries plus one "New <type> Script" entry per script language. */
	@Override
	protected Menu buildMenu() {
		Menu menu = buildCommonMenu();
		try {
			// The factory and each type are final so that the listeners created in the loop can
			// capture them.
			final IScriptFunctionFactory factory = machine.getScriptFunctionFactory();
			for (final String type : factory.getScriptTypes()) {
				SWTUtils.addPushMenu(menu, "New " + type + " Script", getMainGUI().getImagePool().getImage("script"),
						true, new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								newScript(factory, type);
							}
						});
			}
		} catch (RemoteException e) {
			// If the types cannot be read, the menu is still returned with just the common
			// entries, and the error goes to the message view.
			getMessageView().addMessage("Machine GUI", "Reading the script types of the machine got", e);
		}
		return menu;
	}
}
