package melrotra.gui.viewer.chart;

import java.rmi.RemoteException;

import javax.swing.JFrame;

import melrotra.gui.MainGUI;
import melrotra.gui.viewer.chart.specific.ChartCategoryBuilder;
import melrotra.gui.viewer.chart.specific.ChartTimeBuilder;
import melrotra.gui.viewer.chart.specific.ChartXYBuilder;
import melrotra.gui.viewer.chart.specific.HighLowChartBuilder;
import melrotra.gui.viewer.chart.specific.Lego3DBuilder;
import melrotra.gui.viewer.chart.specific.PieChartBuilder;
import melrotra.gui.viewer.chart.specific.Surface3DBuilder;
import melrotra.item.chart.ChartException;
import melrotra.item.type.ChartType;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.chart.IRChart3D;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.widgets.Shell;

/**
 * The factory to build the chart viewer.
 */
public class ChartViewerFactory {

	/**
	 * @param item	the chart structure to create the viewer for
	 * @param shell	the shell passed to the viewer
	 * @param part	the main GUI passed to the viewer
	 * @return	a viewer showing the chart's data
	 * @throws ChartException	if the chart's type is not supported or it cannot be detected
	 */
	public static JFrame buildChartViewer(IRChart item, Shell shell, MainGUI part) throws ChartException {
		ChartType chartType;
		// The type is read remotely. Wrapping RemoteException leaves ChartException as the only
		// checked failure callers handle.
		try {
			chartType = item.getChartType();
		} catch (RemoteException e) {
			throw new ChartException("Building the chart viewer for the chart " + RemoteItemHelp.getNamePackage(item) + " got", e);
		}
		
		// A null type throws NullPointerException from the switch, not ChartException.
		switch (chartType) {
		// The five 2D types share JFreeChartViewer and differ only in the builder passed in.
		case PIE:
			return new JFreeChartViewer(new PieChartBuilder(), item, shell, part);
		case CATEGORY:
			return new JFreeChartViewer(new ChartCategoryBuilder(), item, shell, part);
		case XY:
			return new JFreeChartViewer(new ChartXYBuilder(), item, shell, part);
		case TIME:
			return new JFreeChartViewer(new ChartTimeBuilder(), item, shell, part);
		case HIGHLOW:
			return new JFreeChartViewer(new HighLowChartBuilder(), item, shell, part);
			
		// 3D types need IRChart3D. An item reporting a 3D type without that interface fails with
		// ClassCastException.
		case LEGO3D:
			return new FreeHep3DViewer(new Lego3DBuilder(), (IRChart3D)item, shell, part);
		case SURFACE3D:
			return new FreeHep3DViewer(new Surface3DBuilder(), (IRChart3D)item, shell, part);
		// Any ChartType constant not listed ends up here, so a new type needs its own case before
		// it can be shown.
		default:
			throw new ChartException("No chart implementation for the type " + chartType);
		}
	}
}
