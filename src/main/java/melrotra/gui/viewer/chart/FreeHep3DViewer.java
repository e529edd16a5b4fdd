/*
 * Builds a Swing frame around a FreeHEP 3D plot that the builder's handler owns, with a button
 * that saves the plot as JPEG. The constructor subscribes a callback to the chart's data item, and
 * each data change is posted to the Swing event thread and handed to the handler. Disposing the
 * frame unsubscribes the callback. Export asks for a path, passes it to the plot with a listener,
 * then repaints so the capture can take place.
 */
package melrotra.gui.viewer.chart;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import melrotra.gui.MainGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.item.chart.ChartException;
import melrotra.item.events.chart.ChartDataEvent;
import melrotra.item.events.chart.IChartDataListener;
import melrotra.remote.callback.ChartDataListenerCallback;
import melrotra.remote.ri.chart.IRChart3D;
import melrotra.remote.ri.chart.item.IRChartItem;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.widgets.Shell;
import org.freehep.j3d.plot.Plot3D;

/**
 * The window of a 3D chart (lego, surface): the FreeHEP plot, redrawn when the chart data change,
 * and a JPEG export. The caller shows the window.
 */
public class FreeHep3DViewer extends JFrame {
	private static final long serialVersionUID = -3520987763016367541L;

	/**
	 * Made once from the chart by the builder; it supplies the plot and takes every later data
	 * update.
	 */
	private IFreeHepHandler handler;
	private Plot3D plot;
	private MainGUI mainGUI;

	public FreeHep3DViewer(IFreeHepBuilder builder, IRChart3D chart, Shell shell, final MainGUI mainGUI)
			throws ChartException {
		this.mainGUI = mainGUI;
		handler = builder.createHandler(chart);
		plot = handler.getPlot();
		getContentPane().add(plot, BorderLayout.CENTER);
		JButton btnExport = new JButton("Export JPEG");
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export();
			}
		});
		getContentPane().add(btnExport, BorderLayout.SOUTH);
		DialogSettings settings = mainGUI.getDialogSettings();
		settings.getHelpHelper().addHelpToSwingWindow(plot, this, shell, settings);
		// Final so that the close listener below removes the callback from the same item it was
		// added to.
		final IRChartItem item;
		final ChartDataListenerCallback listener = new ChartDataListenerCallback(new IChartDataListener() {
			public void dataHasChanged(final ChartDataEvent event) {
				// The update is posted with invokeLater, so the handler and the plot are only
				// touched on the Swing event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							handler.updateData(event.getData());
						} catch (ChartException e) {
							mainGUI.getMessageView().addMessage("Chart Viewer", "Updating the 3D chart got", e);
						}
					}
				});
			}
		});
		try {
			setTitle("View Chart " + chart.getNamePackage());
			// The data of a 3D chart is its only item.
			item = chart.getItems()[0];
			RemoteItemHelp.exportObjectIfReallyRemote(listener, item);
			item.addListener(listener);
		} catch (RemoteException e) {
			throw new ChartException("Listening to the data of the chart " + RemoteItemHelp.getNamePackage(chart)
					+ " got", e);
		}
		// Disposing on close is what makes windowClosed fire, and the listener below needs that to
		// unsubscribe.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				try {
					item.removeListener(listener);
				} catch (RemoteException ex) {
					mainGUI.getMessageView().addMessage("Chart Viewer", "Removing the listener of the 3D chart got", ex);
				}
			}
		});
		setSize(600, 500);
	}

	/** Asks a .jpg path, then writes the plot there after the next repaint. */
	private void export() {
		JFileChooser chooser = new JFileChooser();
		// The suggested name is the title without its prefix plus .jpg; for example, a title View
		// Chart lego gives lego.jpg.
		chooser.setSelectedFile(new File(getTitle().replaceFirst("^View Chart ", "") + ".jpg"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		String path = chooser.getSelectedFile().getPath();
		// The test ignores case, so a.JPG is kept while a becomes a.jpg.
		if (!path.toLowerCase().endsWith(".jpg"))
			path += ".jpg";
		((IPlot3DWithExport) plot).export(path, new IPlot3DWithExport.IExportListener() {
			public void exported(final String exportedPath) {
				// The dialog is posted with invokeLater so it opens on the Swing event thread,
				// whatever thread reports the export.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(FreeHep3DViewer.this, "The export to " + exportedPath + " is done; errors go to the message view");
					}
				});
			}
		}, mainGUI.getMessageView());
		// The capture happens after the next buffer swap.
		plot.repaint();
	}
}
