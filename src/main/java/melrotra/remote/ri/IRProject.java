package melrotra.remote.ri;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.presentation.PresentationData;
import melrotra.item.project.FunctionAddData;
import melrotra.item.chart.Chart;
import melrotra.item.project.ProjectCheckException;
import melrotra.item.project.ProjectException;
import melrotra.item.settings.ProjectSettings;
import melrotra.item.timer.TimerData;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.machine.IRMachine;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.timer.IRTimer;

/**
 * A project seen through RMI: its matrices, functions, presentations, charts and timers. Every change is stored at
 * once in the project's directory and reported to the listeners as one event per item.
 */
public interface IRProject extends Remote {

	String getName() throws RemoteException;

	void saveNewProject() throws ProjectException, RemoteException;

	ProjectSettings getProjectSettings() throws RemoteException;

	void updateProject(ProjectSettings settings) throws ProjectException, RemoteException;

	void addListener(IRProjectListener listener) throws RemoteException;

	void removeListener(IRProjectListener listener) throws RemoteException;

	void dispose() throws RemoteException;

	IRMachine getMachine() throws RemoteException;

	IRInfoGatherer getInfoGatherer() throws RemoteException;

	IRItem getItem(ItemType type, NameAndPackage name) throws ProjectException, RemoteException;

	IRItem[] getItems(ItemType type) throws RemoteException;

	IRMatrix getMatrix(NameAndPackage name) throws ProjectException, RemoteException;

	String[] extractPackages(ItemType type) throws RemoteException;

	/**
	 * Adds a base matrix with the name, type and values of the given data.
	 */
	IRMatrix addMatrix(MatrixData data) throws ProjectException, RemoteException;

	/**
	 * Adds functions in order (a later one may read the outputs of an earlier one); each creates its output matrices.
	 * Wrong matrices or parameters for the template give ProjectException.
	 */
	IRFunctionHandler[] addFunctions(FunctionAddData[] data) throws ProjectException, RemoteException;

	/**
	 * Replaces the template, inputs, outputs and parameters of the function name (data's name is its name
	 * afterwards); outputs that keep their name stay the same matrices.
	 */
	IRFunctionHandler updateFunction(NameAndPackage name, FunctionAddData data) throws ProjectException,
			RemoteException;

	IRPresentation addPresentation(NameAndPackage name, PresentationData data) throws ProjectException,
			RemoteException;

	IRPresentation updatePresentation(NameAndPackage name, PresentationData data) throws ProjectException,
			RemoteException;

	IRTimer addTimer(NameAndPackage name, TimerData data) throws ProjectException, RemoteException;

	IRTimer updateTimer(NameAndPackage name, TimerData data) throws ProjectException, RemoteException;

	/**
	 * Adds a chart; its name is chart.getNamePackage().
	 */
	IRChart addChart(Chart chart) throws ProjectException, RemoteException;

	/**
	 * Replaces the chart with the same name.
	 */
	IRChart updateChart(Chart chart) throws ProjectException, RemoteException;

	/**
	 * Removes an item. A refusal (e.g. the item is used by another one) is a ProjectCheckException whose message
	 * explains it to the user.
	 */
	void deleteItem(ItemType type, NameAndPackage name) throws ProjectException, RemoteException;

	void renameItem(ItemType type, NameAndPackage oldName, NameAndPackage newName) throws ProjectException,
			RemoteException;

	/**
	 * Moves the items to the package pkg, keeping their names: one rename event per item.
	 */
	void moveItems(ItemType type, NameAndPackage[] names, String pkg) throws ProjectException, RemoteException;

	void deleteFunction(NameAndPackage name) throws ProjectCheckException, RemoteException;

	void renameFunction(IRFunctionHandler function, NameAndPackage newName) throws ProjectException,
			RemoteException;

	void moveFunctions(IRFunctionHandler[] functions, String pkg) throws RemoteException;
}
