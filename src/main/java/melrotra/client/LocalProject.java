/*
 * Adapts an engine Project to the IRProject interface for use in the same process, forwarding each
 * call live to the project so nothing is cached here. The constructor links the pair both ways: it
 * keeps the project and the LocalMachine that created it, and registers itself with the project
 * through setRemote. Items are addressed by ItemType and NameAndPackage. Charts go through one
 * project call whose flag tells adding from updating. The function-specific methods turn handlers
 * into names and turn exceptions into the types their signatures allow.
 */
package melrotra.client;

import java.rmi.RemoteException;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.Chart;
import melrotra.item.matrix.MatrixData;
import melrotra.item.presentation.PresentationData;
import melrotra.item.project.FunctionAddData;
import melrotra.item.project.IProjectLoadReport;
import melrotra.item.project.Project;
import melrotra.item.project.ProjectCheckException;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.ProjectSettings;
import melrotra.item.timer.TimerData;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.IRProjectListener;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.machine.IRMachine;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.timer.IRTimer;

/**
 * An engine project seen in-process through IRProject. Every call goes live to the wrapped project.
 */
public class LocalProject implements IRProject {

	/**
	 * The engine project that every method delegates to.
	 */
	private final Project project;

	/**
	 * Returned by getMachine, so callers get back the LocalMachine adapter rather than the engine
	 * machine.
	 */
	private final LocalMachine machine;

	public LocalProject(Project project, LocalMachine machine) {
		this.project = project;
		this.machine = machine;
		// Done in the constructor, so the project knows this wrapper as soon as the wrapper
		// exists.
		project.setRemote(this);
	}

	/**
	 * @return the wrapped engine project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * Reads the project's items from its directory, one added event per item. Never throws: failures go to the
	 * report.
	 */
	public void loadProject(IProjectLoadReport report) {
		project.load(report);
	}

	@Override
	public String getName() {
		return project.getName();
	}

	@Override
	public void saveNewProject() throws ProjectException {
		project.saveNew();
	}

	@Override
	public ProjectSettings getProjectSettings() {
		return project.getSettings();
	}

	@Override
	public void updateProject(ProjectSettings settings) throws ProjectException {
		project.updateSettings(settings);
	}

	@Override
	public void addListener(IRProjectListener listener) {
		project.addListener(listener);
	}

	@Override
	public void removeListener(IRProjectListener listener) {
		project.removeListener(listener);
	}

	@Override
	public void dispose() {
		project.dispose();
	}

	@Override
	public IRMachine getMachine() {
		return machine;
	}

	@Override
	public IRInfoGatherer getInfoGatherer() {
		return project.getInfoGatherer();
	}

	@Override
	public IRItem getItem(ItemType type, NameAndPackage name) throws ProjectException {
		// Errors such as an unknown name arrive as the ProjectException of the engine project and
		// pass through unchanged.
		return project.getItem(type, name);
	}

	@Override
	public IRItem[] getItems(ItemType type) {
		return project.getItems(type);
	}

	@Override
	public IRMatrix getMatrix(NameAndPackage name) throws ProjectException {
		// Looks the matrix up through the generic getItem with ItemType.MATRIX and casts the
		// result to IRMatrix.
		return (IRMatrix) project.getItem(ItemType.MATRIX, name);
	}

	@Override
	public String[] extractPackages(ItemType type) {
		return project.extractPackages(type);
	}

	@Override
	public IRMatrix addMatrix(MatrixData data) throws ProjectException {
		return project.addMatrix(data);
	}

	@Override
	public IRFunctionHandler[] addFunctions(FunctionAddData[] data) throws ProjectException {
		return project.addFunctions(data);
	}

	@Override
	public IRFunctionHandler updateFunction(NameAndPackage name, FunctionAddData data) throws ProjectException {
		return project.updateFunction(name, data);
	}

	@Override
	public IRPresentation addPresentation(NameAndPackage name, PresentationData data) throws ProjectException {
		return project.addPresentation(name, data);
	}

	@Override
	public IRPresentation updatePresentation(NameAndPackage name, PresentationData data) throws ProjectException {
		return project.updatePresentation(name, data);
	}

	@Override
	public IRTimer addTimer(NameAndPackage name, TimerData data) throws ProjectException {
		return project.addTimer(name, data);
	}

	@Override
	public IRTimer updateTimer(NameAndPackage name, TimerData data) throws ProjectException {
		return project.updateTimer(name, data);
	}

	@Override
	public IRChart addChart(Chart chart) throws ProjectException {
		// addChart and updateChart share project.addChart; the flag is false here for a new chart.
		return project.addChart(chart, false);
	}

	@Override
	public IRChart updateChart(Chart chart) throws ProjectException {
		// The true flag is the only difference from addChart.
		return project.addChart(chart, true);
	}

	@Override
	public void deleteItem(ItemType type, NameAndPackage name) throws ProjectException {
		project.deleteItem(type, name);
	}

	@Override
	public void renameItem(ItemType type, NameAndPackage oldName, NameAndPackage newName) throws ProjectException {
		project.renameItem(type, oldName, newName);
	}

	@Override
	public void moveItems(ItemType type, NameAndPackage[] names, String pkg) throws ProjectException {
		project.moveItems(type, names, pkg);
	}

	/**
	 * The signature allows only ProjectCheckException, so one thrown by deleteItem is rethrown as
	 * is, and any other ProjectException is wrapped in a new one whose message names the function
	 * and repeats the original text.
	 */
	@Override
	public void deleteFunction(NameAndPackage name) throws ProjectCheckException {
		try {
			project.deleteItem(ItemType.FUNCTION, name);
		} catch (ProjectCheckException e) {
			throw e;
		} catch (ProjectException e) {
			throw new ProjectCheckException("Removing the function " + name + " got: " + e.getMessage(), e);
		}
	}

	@Override
	public void renameFunction(IRFunctionHandler function, NameAndPackage newName) throws ProjectException,
			RemoteException {
		// Only the handler's name is used. A RemoteException from getNamePackage propagates before
		// anything is renamed.
		project.renameItem(ItemType.FUNCTION, function.getNamePackage(), newName);
	}

	@Override
	public void moveFunctions(IRFunctionHandler[] functions, String pkg) throws RemoteException {
		// Names are collected in the order of the given handlers; an empty array reaches moveItems
		// with no names, and a failing getNamePackage stops the move before it starts.
		NameAndPackage[] names = new NameAndPackage[functions.length];
		for (int i = 0; i < functions.length; i++) {
			names[i] = functions[i].getNamePackage();
		}
		try {
			project.moveItems(ItemType.FUNCTION, names, pkg);
		} catch (ProjectException e) {
			// A ProjectException becomes a RemoteException, the only checked type the signature
			// allows; RemoteException's own message adds the cause's text after the one given
			// here.
			throw new RemoteException("Moving the functions to the package " + pkg + " got", e);
		}
	}
}
