/*
 * Answers which items of a project depend on given items: the functions reading or writing some
 * matrices, the charts and presentations showing them, the matrices a chart or presentation uses,
 * and the timers scheduling some functions. Each method that takes an array first turns the items
 * asked about into a set of names. It then scans a copied item list from the project and keeps
 * every item whose referenced names meet that set. A RemoteException while reading names is
 * rethrown as InfoGathererException.
 */
package melrotra.item.project;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melrotra.item.FunctionHandler;
import melrotra.item.InfoGathererException;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.Chart;
import melrotra.item.matrix.Matrix;
import melrotra.item.presentation.Presentation;
import melrotra.item.timer.Timer;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.timer.IRTimer;

/**
 * Answers which items of a project use which others. Items are matched by name, so stubs of them work too.
 */
public class InfoGatherer implements IRInfoGatherer {

	private final Project project;

	/**
	 * Package-private; Project builds its single instance, passing itself.
	 */
	InfoGatherer(Project project) {
		this.project = project;
	}

	/**
	 * A HashSet makes each membership test constant time and drops repeated names. An empty array
	 * gives an empty set, so the calling method then returns an empty array.
	 */
	private static Set<NameAndPackage> names(IRItem[] items) throws InfoGathererException {
		Set<NameAndPackage> set = new HashSet<NameAndPackage>();
		try {
			for (IRItem item : items) {
				set.add(item.getNamePackage());
			}
		} catch (RemoteException e) {
			throw new InfoGathererException("Reading the names of the items asked about got", e);
		}
		return set;
	}

	/**
	 * True as soon as one matrix's name is in the set, so the rest are not looked at; an empty
	 * array gives false.
	 */
	private static boolean anyIn(Matrix[] items, Set<NameAndPackage> set) {
		for (Matrix item : items) {
			if (set.contains(item.getNamePackage())) {
				return true;
			}
		}
		return false;
	}

	private static boolean anyIn(NameAndPackage[] names, Set<NameAndPackage> set) {
		for (NameAndPackage np : names) {
			if (set.contains(np)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips names with no matrix in the project. The LinkedHashSet keeps first-seen order and
	 * drops repeats, so [A, X, A] with X missing gives [A].
	 */
	private IRMatrix[] matrices(NameAndPackage[] names) {
		Set<IRMatrix> set = new LinkedHashSet<IRMatrix>();
		for (NameAndPackage np : names) {
			Matrix m = project.findMatrix(np);
			if (m != null) {
				set.add(m);
			}
		}
		return set.toArray(new IRMatrix[set.size()]);
	}

	@Override
	public IRFunctionHandler[] gatherFunctionsUsingMatrixAsInput(IRMatrix[] m) throws InfoGathererException {
		Set<NameAndPackage> set = names(m);
		List<IRFunctionHandler> list = new ArrayList<IRFunctionHandler>();
		for (FunctionHandler f : project.getFunctions()) {
			if (anyIn(f.getMatricesIn(), set)) {
				list.add(f);
			}
		}
		return list.toArray(new IRFunctionHandler[list.size()]);
	}

	@Override
	public IRFunctionHandler[] gatherFunctionsUsingMatrixAsOutput(IRMatrix[] m) throws InfoGathererException {
		Set<NameAndPackage> set = names(m);
		List<IRFunctionHandler> list = new ArrayList<IRFunctionHandler>();
		for (FunctionHandler f : project.getFunctions()) {
			if (anyIn(f.getMatricesOut(), set)) {
				list.add(f);
			}
		}
		return list.toArray(new IRFunctionHandler[list.size()]);
	}

	@Override
	public IRChart[] gatherChartsUsingMatrix(IRMatrix[] m) throws InfoGathererException {
		Set<NameAndPackage> set = names(m);
		List<IRChart> list = new ArrayList<IRChart>();
		for (Chart c : project.getCharts()) {
			if (anyIn(c.getMatrixNames(), set)) {
				list.add(c);
			}
		}
		return list.toArray(new IRChart[list.size()]);
	}

	@Override
	public IRPresentation[] gatherPresentationsUsingMatrix(IRMatrix[] m) throws InfoGathererException {
		Set<NameAndPackage> set = names(m);
		List<IRPresentation> list = new ArrayList<IRPresentation>();
		for (Presentation p : project.getPresentations()) {
			if (anyIn(p.getData().getMatrices(), set)) {
				list.add(p);
			}
		}
		return list.toArray(new IRPresentation[list.size()]);
	}

	@Override
	public IRMatrix[] gatherMatricesUsedByChart(IRChart c) throws InfoGathererException {
		try {
			// Only reading the chart's names can fail remotely; the lookup in the project is
			// local.
			return matrices(c.getMatrixNames());
		} catch (RemoteException e) {
			throw new InfoGathererException("Reading the matrices of the chart got", e);
		}
	}

	@Override
	public IRMatrix[] gatherMatricesUsedByPresentation(IRPresentation p) throws InfoGathererException {
		try {
			// The presentation's names are already one per matrix, and matrices drops those no
			// longer in the project.
			return matrices(p.getData().getMatrices());
		} catch (RemoteException e) {
			throw new InfoGathererException("Reading the matrices of the presentation got", e);
		}
	}

	@Override
	public IRTimer[] gatherTimersUsingFunction(IRFunctionHandler[] f) throws InfoGathererException {
		Set<NameAndPackage> set = names(f);
		List<IRTimer> list = new ArrayList<IRTimer>();
		for (Timer t : project.getTimers()) {
			// A timer is kept when any function it schedules is among the names asked about, even
			// if its other functions are not.
			if (anyIn(t.getTimerData().getFunctions(), set)) {
				list.add(t);
			}
		}
		return list.toArray(new IRTimer[list.size()]);
	}
}
