package melrotra.item.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.logging.Logger;

import melrotra.item.FunctionHandler;
import melrotra.item.NameAndPackage;
import melrotra.item.ProjectItem;
import melrotra.item.project.Project;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.timer.IRTimer;

/**
 * Engine side of a timer: recalculates its scheduled functions at its start time, then every period, until it is
 * stopped.
 */
public class Timer extends ProjectItem implements IRTimer {

	private static final long serialVersionUID = 1L;

	static Logger log = Logger.getLogger("melrotra.item.timer.Timer");

	private final Project project;

	private TimerData data;

	private java.util.Timer runner;

	public Timer(Project project, NameAndPackage name, TimerData data) {
		super(name);
		this.project = project;
		this.data = data;
	}

	/** Renames the timer (rename or move in the project). */
	public void setNamePackage(NameAndPackage name) {
		rename(name);
	}

	@Override
	public ItemType getItemType() {
		return ItemType.TIMER;
	}

	@Override
	public synchronized TimerData getTimerData() {
		return data;
	}

	/**
	 * Changes the schedule; a running timer restarts with it.
	 */
	public synchronized void setTimerData(TimerData data) {
		this.data = data;
		if (runner != null) {
			stop();
			start();
		}
	}

	@Override
	public IRFunctionHandler[] getScheduled() {
		List<IRFunctionHandler> list = new ArrayList<IRFunctionHandler>();
		for (NameAndPackage np : getTimerData().getFunctions()) {
			FunctionHandler f = project.findFunction(np);
			if (f != null) {
				list.add(f);
			}
		}
		return list.toArray(new IRFunctionHandler[list.size()]);
	}

	/**
	 * Starts running the functions at the set times. A one-shot timer whose time is past does not run.
	 */
	public synchronized void start() {
		long start = data.getStart().getTime();
		long period = data.getPeriodSeconds() * 1000;
		if (period == 0 && start < System.currentTimeMillis()) {
			return;
		}
		runner = new java.util.Timer("Timer " + getNamePackage(), true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runScheduled();
			}
		};
		if (period > 0) {
			runner.schedule(task, data.getStart(), period);
		} else {
			runner.schedule(task, data.getStart());
		}
	}

	public synchronized void stop() {
		if (runner != null) {
			runner.cancel();
			runner = null;
		}
	}

	private void runScheduled() {
		log.fine("Timer " + getNamePackage() + " runs");
		for (IRFunctionHandler f : getScheduled()) {
			((FunctionHandler) f).recalculate();
		}
	}
}
