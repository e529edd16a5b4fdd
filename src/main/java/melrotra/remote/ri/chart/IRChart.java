package melrotra.remote.ri.chart;

import java.awt.Color;
import java.rmi.RemoteException;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.IRProjectItem;
import melrotra.remote.ri.chart.item.IRChartItem;

/**
 * A chart of a project, as the GUI sees it. Its implementation also implements the sub-interface
 * matching {@link #getChartType()}.
 */
public interface IRChart extends IRProjectItem {
	/** @return the kind of the chart */
	public ChartType getChartType() throws RemoteException;

	/** @return the project owning the chart, whose matrices the chart's items name */
	public IRProject getProject() throws RemoteException;

	/** @return the chart's items; sub-interfaces narrow the type */
	public IRChartItem[] getItems() throws RemoteException;

	/** @return the background of the chart */
	public Color getBackground() throws RemoteException;

	/** @return every matrix the descriptors of the chart's items name, each once */
	public NameAndPackage[] getMatrixNames() throws RemoteException;
}
