package melrotra.remote.ri.timer;

import java.rmi.RemoteException;

import melrotra.item.timer.TimerData;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.function.IRFunctionHandler;

/**
 * A timer of a project: it recalculates its scheduled functions at its set times.
 */
public interface IRTimer extends IRProjectItem {

	IRFunctionHandler[] getScheduled() throws RemoteException;

	TimerData getTimerData() throws RemoteException;
}
