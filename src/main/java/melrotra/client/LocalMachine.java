/*
 * Adapts an engine Machine to the IRMachine interface so the GUI can drive a machine in this
 * process with the same calls it uses for any machine. Every interface method forwards straight to
 * the wrapped machine. Opened or new projects come back wrapped in a LocalProject, which keeps a
 * reference to this adapter. The template methods are extra to IRMachine: newTemplate checks the
 * matrix-count bounds and only builds a RemoteTemplate, which reaches the machine through
 * addTemplate or updateTemplate. cleanup is meant for the end of the program.
 */
package melrotra.client;

import java.rmi.RemoteException;

import melrotra.file.config.IConfigPath;
import melrotra.item.MachineException;
import melrotra.item.NameAndPackage;
import melrotra.item.ParameterDefinition;
import melrotra.item.machine.Machine;
import melrotra.item.project.IProjectLocation;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.MachineSettings;
import melrotra.item.template.IFunctionBuilder;
import melrotra.item.template.IScriptFunctionFactory;
import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.remote.obj.template.RemoteTemplate;
import melrotra.remote.ri.machine.IRMachine;
import melrotra.remote.ri.machine.IRMachineListener;
import melrotra.remote.ri.machine.IRMachineMessagesListener;
import melrotra.remote.ri.template.IRTemplate;

/**
 * The engine machine seen in-process through IRMachine, plus the template editing only a local machine offers.
 */
public class LocalMachine implements IRMachine {

	/**
	 * The one engine machine behind this adapter, fixed for the adapter's life and handed to every
	 * LocalProject it creates through getMachine.
	 */
	private final Machine machine;

	public LocalMachine(Machine machine) {
		this.machine = machine;
	}

	/**
	 * @return a machine over the templates and settings of the application directory's configuration
	 */
	public static LocalMachine build(String appDir, IConfigPath config) throws MachineException {
		// A MachineException from the Machine constructor propagates unchanged, and no adapter is
		// made.
		return new LocalMachine(new Machine(appDir, config));
	}

	public Machine getMachine() {
		return machine;
	}

	@Override
	public void addMessagesListener(IRMachineMessagesListener listener) {
		machine.addMessagesListener(listener);
	}

	@Override
	public void removeMessagesListener(IRMachineMessagesListener listener) {
		machine.removeMessagesListener(listener);
	}

	@Override
	public void addMachineListener(IRMachineListener listener) {
		machine.addMachineListener(listener);
	}

	@Override
	public void removeMachineListener(IRMachineListener listener) {
		machine.removeMachineListener(listener);
	}

	@Override
	public MachineSettings getSettings() {
		return machine.getSettings();
	}

	@Override
	public void updateMachineSettings() throws MachineException {
		machine.updateSettings();
	}

	@Override
	public LocalProject openProject(IProjectLocation location) throws ProjectException {
		// Each call wraps the opened engine project in a new LocalProject, whose constructor calls
		// setRemote on the project with that new wrapper.
		return new LocalProject(machine.openProject(location), this);
	}

	@Override
	public LocalProject newProject(IProjectLocation location) throws ProjectException {
		// Wrapped the same way as openProject, here for a project newly created at the location.
		return new LocalProject(machine.newProject(location), this);
	}

	@Override
	public IRTemplate getTemplate(NameAndPackage name) {
		return machine.getTemplate(name);
	}

	@Override
	public IRTemplate[] getTemplates() {
		return machine.getTemplates();
	}

	@Override
	public String[] extractTemplatesPackages() throws RemoteException {
		return machine.extractTemplatesPackages();
	}

	/**
	 * Not an IRMachine override; LocalMachineGUI calls it to learn the script languages it lists
	 * in its menu.
	 */
	public IScriptFunctionFactory getScriptFunctionFactory() throws RemoteException {
		return machine.getScriptFunctionFactory();
	}

	/**
	 * @return a template object, not yet added to the machine (note the order: min in, min out, max in, max out)
	 */
	public RemoteTemplate newTemplate(NameAndPackage name, String info, IFunctionBuilder builder, int minIn,
			int minOut, int maxIn, int maxOut, InputMatrixInfo[] in, OutputMatrixInfo[] out, ParameterDefinition[] params)
			throws MachineException {
		// Only each minimum against its maximum is checked: minIn 2 with maxIn 1 throws, while
		// equal bounds such as minIn 1 and maxIn 1 pass.
		if (minIn > maxIn || minOut > maxOut) {
			throw new MachineException("The minimum numbers of matrices of the template " + name
					+ " exceed the maximum ones");
		}
		// The template is only built here; the machine knows of it once addTemplate or
		// updateTemplate is called with it.
		return new RemoteTemplate(name, info, builder, minIn, minOut, maxIn, maxOut, in, out, params);
	}

	public void addTemplate(RemoteTemplate template) throws MachineException {
		machine.addTemplate(template);
	}

	public void updateTemplate(RemoteTemplate template) throws MachineException {
		machine.updateTemplate(template);
	}

	public void removeTemplate(NameAndPackage name) throws MachineException {
		machine.removeTemplate(name);
	}

	/**
	 * Disposes the open projects, stopping their timers. Run once at exit.
	 */
	public void cleanup() {
		// LocalMachineGUI.cleanupMachine reaches the machine's cleanup through this call.
		machine.cleanup();
	}
}
