package melrotra.item.chart;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.shared.IChartData;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.matrix.IMatrixListener;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.project.ProjectException;
import melrotra.remote.callback.MatrixListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChartDataListener;
import melrotra.remote.ri.chart.item.IRChartItem;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

/**
 * Engine side of a chart item. It keeps one data descriptor and, while its chart is attached to a
 * project, listens to every matrix the descriptor names. On a change of one of them, or when the
 * descriptor is replaced, it sends a ChartDataEvent with the current descriptor to its listeners,
 * one after the other in registration order. A listener whose call fails is dropped.
 *
 * @param <D>	the kind of descriptor
 */
public abstract class ChartItem<D extends IChartData> implements IRChartItem, Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger("ChartItem");
	private D data;
	private transient List<IRChartDataListener> listeners;
	private transient NameAndPackage chartName;
	private transient IRProject project;
	private transient List<IRMatrix> watched;
	private transient MatrixListenerCallback matrixCallback;

	protected ChartItem(D data) {
		this.data = data;
	}

	public synchronized D buildData() {
		return data;
	}

	/**
	 * Replaces the descriptor, listens to its matrices instead of the old ones and tells the
	 * listeners.
	 */
	public void setData(D data) {
		synchronized (this) {
			unwatch();
			this.data = data;
			watch();
		}
		fire();
	}

	private synchronized List<IRChartDataListener> listeners() {
		if (listeners == null) {
			listeners = new ArrayList<IRChartDataListener>();
		}
		return listeners;
	}

	public synchronized void addListener(IRChartDataListener l) {
		listeners().add(l);
	}

	public synchronized void removeListener(IRChartDataListener l) {
		listeners().remove(l);
	}

	public synchronized IRChartDataListener[] getListeners() {
		return listeners().toArray(new IRChartDataListener[listeners().size()]);
	}

	/**
	 * Starts listening to the named matrices of the project.
	 * @param chartName	the name the events carry
	 */
	synchronized void attach(IRProject project, NameAndPackage chartName) {
		unwatch();
		this.project = project;
		this.chartName = chartName;
		watch();
	}

	/** Stops listening to the matrices. */
	synchronized void detach() {
		unwatch();
		project = null;
	}

	/** Sends the current descriptor to every listener, in registration order. */
	void fire() {
		ChartDataEvent event;
		synchronized (this) {
			event = new ChartDataEvent(chartName, data);
		}
		for (IRChartDataListener l : getListeners()) {
			try {
				l.dataHasChanged(event);
			} catch (RemoteException e) {
				log.log(Level.WARNING, "Telling a listener of the chart " + chartName + " got", e);
				removeListener(l);
			}
		}
	}

	private void watch() {
		watched = new ArrayList<IRMatrix>();
		if (project == null) {
			return;
		}
		matrixCallback = new MatrixListenerCallback(new IMatrixListener() {
			public void matrixHasChanged(MatrixEvent event) {
				fire();
			}
		});
		try {
			RemoteItemHelp.exportObjectIfReallyRemote(matrixCallback, project);
		} catch (RemoteException e) {
			log.log(Level.WARNING, "Exporting the matrix listener of the chart " + chartName + " got", e);
			return;
		}
		for (NameAndPackage name : data.getMatrices()) {
			try {
				IRMatrix m = project.getMatrix(name);
				m.addListener(matrixCallback);
				watched.add(m);
			} catch (ProjectException e) {
				log.log(Level.WARNING, "Listening to the matrix " + name + " for the chart " + chartName + " got", e);
			} catch (RemoteException e) {
				log.log(Level.WARNING, "Listening to the matrix " + name + " for the chart " + chartName + " got", e);
			}
		}
	}

	private void unwatch() {
		if (watched == null) {
			return;
		}
		for (IRMatrix m : watched) {
			try {
				m.removeListener(matrixCallback);
			} catch (RemoteException e) {
				log.log(Level.WARNING, "Stopping to listen to a matrix for the chart " + chartName + " got", e);
			}
		}
		watched = null;
	}
}
