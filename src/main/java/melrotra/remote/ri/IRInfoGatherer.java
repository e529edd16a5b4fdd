/*
 * Declares the dependency queries a project answers through RMI. They go from matrices to the
 * functions reading or writing them and to the charts and presentations showing them. They go from
 * a chart or presentation back to its matrices, and from functions to the timers scheduling them.
 * Any call may fail remotely or with InfoGathererException.
 */
package melrotra.remote.ri;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melrotra.item.InfoGathererException;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.ri.timer.IRTimer;

/**
 * Answers which items of a project use which others. Array arguments mean "any of these"; every answer lists each
 * item once and is never null.
 */
public interface IRInfoGatherer extends Remote {

	/**
	 * Reading and writing are separate queries; a caller wanting both directions makes both calls.
	 */
	IRFunctionHandler[] gatherFunctionsUsingMatrixAsInput(IRMatrix[] matrices) throws InfoGathererException,
			RemoteException;

	IRFunctionHandler[] gatherFunctionsUsingMatrixAsOutput(IRMatrix[] matrices) throws InfoGathererException,
			RemoteException;

	IRChart[] gatherChartsUsingMatrix(IRMatrix[] matrices) throws InfoGathererException, RemoteException;

	IRPresentation[] gatherPresentationsUsingMatrix(IRMatrix[] matrices) throws InfoGathererException,
			RemoteException;

	IRMatrix[] gatherMatricesUsedByChart(IRChart chart) throws InfoGathererException, RemoteException;

	IRMatrix[] gatherMatricesUsedByPresentation(IRPresentation presentation) throws InfoGathererException,
			RemoteException;

	IRTimer[] gatherTimersUsingFunction(IRFunctionHandler[] functions) throws InfoGathererException,
			RemoteException;
}
