/*
 * Builds, in the given parent composite, a read-only view of one chart: its description text above
 * a list of the matrices the chart reads, as found by the project's info gatherer. All widgets are
 * made during construction inside a main panel with a one-column grid layout. Rows in the list
 * react to double click and to the edit, view and info shortcuts that the matrix action supports.
 */
package melrotra.gui.info;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.settings.GUISettings;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.InfoGathererException;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ChartInfoView {
    private Composite parent;
    private IRChart chart;
    private ProjectGUI projectGUI;
    
    public ChartInfoView(Composite parent, ProjectGUI projectGUI, IRChart chart){
        this.parent = parent;
        this.projectGUI = projectGUI;
        this.chart = chart;
        buildGUI();
    }
    
    /**
     * Help is attached to the parent before the try block, so a failure there is not reported
     * through the message box. A failure inside the try leaves any widgets already made in place
     * and shows one message naming the chart.
     */
    private void buildGUI(){
        DialogSettings dialogSettings = projectGUI.getDialogSettings();
        dialogSettings.getHelpHelper().addHelpToSWTWindow(parent, this, dialogSettings);

        try{
            Composite pnlMain = new Composite(parent, SWT.NONE);
            pnlMain.setLayout(new GridLayout());
            GUISettings guiSettings = projectGUI.getMainGUI().getGUISettings();
            InfoDescriptionHelper.addDescriptionTextToPanel(pnlMain, chart, guiSettings.getGraphicalSettings());
            IRInfoGatherer infoGatherer = projectGUI.getProject().getInfoGatherer();
            // The gatherer returns the matrices as an array; ListInfoPanel keeps that array and
            // maps table rows to it by index.
            IRMatrix[] matrices = infoGatherer.gatherMatricesUsedByChart(chart);
            ListInfoPanel pnlInfo = new ListInfoPanel(pnlMain, projectGUI, "Input Matrices", ItemType.MATRIX
                    , matrices);
            pnlInfo.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
        }catch(InfoGathererException ex){
            MessageBoxAndLog.show(parent.getShell(), "Chart Info"
                    , "Showing the information about the chart " + RemoteItemHelp.getNamePackage(chart) + " got", ex);
        }catch(RemoteException ex){
            MessageBoxAndLog.show(parent.getShell(), "Chart Info"
                    , "Showing the information about the chart " + RemoteItemHelp.getNamePackage(chart) + " got", ex);
        }catch(GUIException ex){
            MessageBoxAndLog.show(parent.getShell(), "Chart Info"
                    , "Showing the information about the chart " + RemoteItemHelp.getNamePackage(chart) + " got", ex);
        }
    }
}
