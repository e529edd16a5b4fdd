/*
 * Builds the popup menu of the charts tree and carries out its entries on the selected chart or
 * package. addMenu stores the tree and registers each entry through SelectionTreeMenu.add; the
 * other methods read the tree's current selection when they run, so they rely on addMenu having
 * run first. New and edit fill a positioned child SWT shell with a chart editor. View opens a
 * Swing frame from ChartViewerFactory, and info fills a shell with a ChartInfoView. Failures end
 * in a message box through error, while comment and remove are inherited from ProjectTreeMenu.
 */
package melrotra.gui.menu;

import java.rmi.RemoteException;

import javax.swing.JFrame;

import melrotra.gui.GUIException;
import melrotra.gui.editor.chart.ChartEditor;
import melrotra.gui.info.ChartInfoView;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.trees.NamePackageTree;
import melrotra.gui.type.ChartTypeDialog;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.viewer.chart.ChartViewerFactory;
import melrotra.gui.windows.WIndowPositionException;
import melrotra.item.NameAndPackage;
import melrotra.item.chart.ChartException;
import melrotra.item.type.ChartType;
import melrotra.item.type.ItemType;
import melrotra.item.type.WindowType;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Charts menu handling: new (type, then chart editor), edit, view in a chart window, info,
 * comment and remove.
 */
public class ChartsTreeMenu extends ProjectTreeMenu {

	public ChartsTreeMenu(ProjectGUI projectGUI) {
		super(projectGUI, ItemType.CHART, "Chart");
	}

	/**
	 * The tree is stored before any entry is added, because every handler and the inherited
	 * selection listener read it. Entries passed true (edit, view, info, comment) start disabled
	 * and follow the selection. New and remove stay enabled, and remove checks the selection
	 * itself through getSelectedItems.
	 */
	public void addMenu(Menu menu, NamePackageTree tree) {
		this.tree = tree;
		add(menu, "New Chart", "chart", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				add();
			}
		});
		add(menu, "Edit Chart (Ctrl-E)", "edit", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				edit();
			}
		});
		add(menu, "Remove Charts (Del)", "cancel", false, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				remove();
			}
		});
		add(menu, "View Chart (Ctrl-V)", "view", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				view();
			}
		});
		add(menu, "Info Chart (Ctrl-I)", "info", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				info();
			}
		});
		add(menu, "Comment Chart (Ctrl-A)", "comment", true, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				comment();
			}
		});
	}

	/** Asks the chart type, then opens the editor of a new chart in the selected package. */
	public void add() {
		// A null type ends the add without building any shell.
		ChartType chartType = ChartTypeDialog.show(shell, "New Chart", null,
				projectGUI.getDialogSettings());
		if (chartType == null)
			return;
		// The shell is built before the editor so the editor can fill it. Its position comes from
		// the default id of chart edit windows only, since the new chart has no name yet.
		Shell addShell = buildNewShell(ItemType.CHART, "New " + chartType + " Chart");
		try {
			// The selected package of the tree is where the new chart is to go.
			ChartEditor.newChart(addShell, projectGUI, chartType, tree.getSelectedPackage());
			addShell.open();
		} catch (GUIException e) {
			// The shell is only opened after the editor was built, so on failure it is disposed
			// here and no empty window is left behind.
			addShell.dispose();
			MessageBoxAndLog.show(shell, title(), "Adding a " + chartType + " chart got", e);
		}
	}

	public void edit() {
		// The cast relies on the charts tree holding chart items; null means nothing is selected,
		// and the method does nothing.
		IRChart chart = (IRChart) tree.getSelectedItem();
		if (chart == null)
			return;
		try {
			// Positioned from two ids: the default one for chart edit windows, and a specific one
			// made from the project id and this chart's name.
			Shell editShell = buildShell(WindowType.EDIT, "Edit Chart " + chart.getNamePackage(),
					chart.getNamePackage());
			ChartEditor.editChart(editShell, projectGUI, chart);
			editShell.open();
		} catch (WIndowPositionException e) {
			error("Editing", chart, e);
		} catch (RemoteException e) {
			error("Editing", chart, e);
		} catch (GUIException e) {
			error("Editing", chart, e);
		}
	}

	/** Opens the chart window; the viewer is shown here. */
	public void view() {
		IRChart chart = (IRChart) tree.getSelectedItem();
		if (chart == null)
			return;
		try {
			// The viewer is a Swing JFrame rather than an SWT shell; a new JFrame stays invisible
			// until setVisible is called.
			JFrame frame = ChartViewerFactory.buildChartViewer(chart, shell, projectGUI.getMainGUI());
			frame.setVisible(true);
		} catch (ChartException e) {
			error("Viewing", chart, e);
		}
	}

	public void info() {
		IRChart chart = (IRChart) tree.getSelectedItem();
		if (chart == null)
			return;
		try {
			// The info title also names the chart type, after the chart's name in brackets.
			Shell infoShell = buildShell(WindowType.INFO, "Info Chart " + chart.getNamePackage()
					+ " (" + chart.getChartType() + ")", chart.getNamePackage());
			new ChartInfoView(infoShell, projectGUI, chart);
			infoShell.open();
		} catch (WIndowPositionException e) {
			error("Getting information about", chart, e);
		} catch (RemoteException e) {
			error("Getting information about", chart, e);
		}
	}

	/**
	 * Builds the message from the verb and the chart name. RemoteItemHelp.getNamePackage is called
	 * without a try here, unlike chart.getNamePackage, which matters because it runs inside catch
	 * blocks.
	 */
	private void error(String doing, IRChart chart, Exception e) {
		MessageBoxAndLog.show(shell, title(), doing + " the chart "
				+ RemoteItemHelp.getNamePackage(chart) + " got", e);
	}
}
