package melrotra.gui.viewer.chart;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;

import javax.swing.JFrame;

import melrotra.gui.MainGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.viewer.chart.data.IDatasetAdapter;
import melrotra.item.chart.ChartException;
import melrotra.remote.ri.chart.IRChart;

import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.ChartPanel;

/**
 * The window of a 2D chart (pie, category, XY, time, high-low): a JFreeChart ChartPanel, with its
 * zoom, save and print. The datasets follow the matrices themselves; closing the window releases
 * them. The caller shows the window.
 */
public class JFreeChartViewer extends JFrame {
	private static final long serialVersionUID = 6385740166236712520L;

	private IDatasetAdapter[] datasets;
	private ChartPanel chartPanel;

	public JFreeChartViewer(IJFreeChartBuilder builder, IRChart chart, Shell shell, MainGUI mainGUI)
			throws ChartException {
		try {
			setTitle("View Chart " + chart.getNamePackage());
		} catch (RemoteException e) {
			throw new ChartException("Reading the name of the chart got", e);
		}
		datasets = builder.createDataSet(chart, mainGUI.getMessageView());
		chartPanel = new ChartPanel(builder.createChartPanel(chart, datasets));
		setContentPane(chartPanel);
		DialogSettings settings = mainGUI.getDialogSettings();
		settings.getHelpHelper().addHelpToSwingWindow(chartPanel, this, shell, settings);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				for (IDatasetAdapter dataset : datasets)
					dataset.cleanup();
			}
		});
		pack();
	}

	/** The datasets shown, which follow the matrices of the chart. */
	public IDatasetAdapter[] getDatasets() {
		return datasets;
	}
}
