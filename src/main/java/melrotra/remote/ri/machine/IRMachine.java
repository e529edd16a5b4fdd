package melrotra.remote.ri.machine;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.MachineException;
import melrotra.item.NameAndPackage;
import melrotra.item.project.IProjectLocation;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.MachineSettings;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.template.IRTemplate;

/**
 * A machine seen through RMI: its templates, settings and messages, and the projects it opens.
 */
public interface IRMachine extends Remote {

	void addMessagesListener(IRMachineMessagesListener listener) throws RemoteException;

	void removeMessagesListener(IRMachineMessagesListener listener) throws RemoteException;

	void addMachineListener(IRMachineListener listener) throws RemoteException;

	void removeMachineListener(IRMachineListener listener) throws RemoteException;

	/**
	 * @return the machine's settings; a local machine returns its live object, that updateMachineSettings stores
	 */
	MachineSettings getSettings() throws RemoteException;

	void updateMachineSettings() throws MachineException, RemoteException;

	/**
	 * Opens the project stored at the location, not yet loaded: its name is readable, its items come with loading.
	 */
	IRProject openProject(IProjectLocation location) throws ProjectException, RemoteException;

	/**
	 * Creates an empty project for the location; saveNewProject writes it.
	 */
	IRProject newProject(IProjectLocation location) throws ProjectException, RemoteException;

	/**
	 * @return the template with that name, or null if there is none
	 */
	IRTemplate getTemplate(NameAndPackage name) throws RemoteException;

	IRTemplate[] getTemplates() throws RemoteException;

	String[] extractTemplatesPackages() throws RemoteException;
}
