/*
 * Builds a view of one matrix: its description, an expression explorer, and four lists of related
 * items, namely the functions that take it as input, the functions that produce it, and the charts
 * and presentations that use it. The four lists are gathered through the project's info gatherer,
 * and each call is given a one-element array holding the matrix. All widgets are made during
 * construction inside a main panel with a one-column GridLayout, so they stack top to bottom.
 */
package melrotra.gui.info;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.info.expression.MatrixExpressionExplorer;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.InfoGathererException;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.chart.IRChart;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * GUI component which shows the information about the matrix.<br>
 * 
 * The GUI itself is built in the constructor inside the given parent composite.
 */
public class MatrixInfoView{
    private Composite parent;
    private IRMatrix matrix;
    private ProjectGUI projectGUI;
    
    public MatrixInfoView(Composite parent, ProjectGUI projectGUI, IRMatrix matrix){
        this.parent = parent;
        this.matrix = matrix;
        this.projectGUI = projectGUI;
        
        buildGUI();
    }
    
    /**
     * All four lookups run before the first widget is added, so if gathering fails the main panel
     * stays empty. A later failure in a panel keeps the widgets already built. Every failure ends
     * in one message box naming the matrix.
     */
    private void buildGUI(){
        DialogSettings dialogSettings = projectGUI.getDialogSettings();
        dialogSettings.getHelpHelper().addHelpToSWTWindow(parent, this, dialogSettings);
        
        Composite pnlMain = new Composite(parent, SWT.NONE);
        pnlMain.setLayout(new GridLayout());        

        // The gatherer methods take arrays, so the single matrix is wrapped once and reused for
        // all four lookups.
        IRMatrix[] arrMatrix = new IRMatrix[]{matrix};
        IRProject project = projectGUI.getProject();
        try{
            IRInfoGatherer infoGatherer = project.getInfoGatherer();
            IRFunctionHandler[] arrFunctionsCalc = infoGatherer.gatherFunctionsUsingMatrixAsInput(arrMatrix);
            IRFunctionHandler[] arrFunctionsSource = infoGatherer.gatherFunctionsUsingMatrixAsOutput(arrMatrix);
            IRChart[] arrCharts = infoGatherer.gatherChartsUsingMatrix(arrMatrix);
            IRPresentation[] arrPresentations = infoGatherer.gatherPresentationsUsingMatrix(arrMatrix);
            InfoDescriptionHelper.addDescriptionTextToPanel(pnlMain, matrix, projectGUI.getMainGUI().getGUISettings().getGraphicalSettings());
            
            // The explorer fills its group through a FillLayout, and the group takes its share of
            // both width and height in the grid.
            Group grpExpressionExplorer = new Group(pnlMain, SWT.NONE);
            grpExpressionExplorer.setText("Expression explorer");
            grpExpressionExplorer.setLayoutData(new GridData(GridData.FILL_BOTH));
            grpExpressionExplorer.setLayout(new FillLayout());
            // The explorer is created only for the widgets it adds to the group; no reference to
            // it is kept.
            new MatrixExpressionExplorer(grpExpressionExplorer, matrix, projectGUI);

            // "Calculated Functions" lists the functions that read this matrix as input, while
            // "Source Functions" lists those that write it as output.
            ListInfoPanel pnlCalculatingFunctions = new ListInfoPanel(pnlMain, projectGUI, "Calculated Functions"
                    , ItemType.FUNCTION, arrFunctionsCalc);
            pnlCalculatingFunctions.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
                    
            ListInfoPanel pnlSourceFunctions = new ListInfoPanel(pnlMain, projectGUI, "Source Functions"
                    , ItemType.FUNCTION, arrFunctionsSource);
            pnlSourceFunctions.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
            
            ListInfoPanel pnlChartsUsing = new ListInfoPanel(pnlMain, projectGUI, "Charts Using It"
                    , ItemType.CHART, arrCharts);
            pnlChartsUsing.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
                    
            ListInfoPanel pnlPresentationsUsing = new ListInfoPanel(pnlMain, projectGUI, "Presentations Using It"
                    , ItemType.PRESENTATION, arrPresentations);
            pnlPresentationsUsing.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
                        
        }catch(InfoGathererException ex){
            MessageBoxAndLog.show(parent.getShell()
                    , "Matrix Info", "Gathering the presentation using the matrix " + RemoteItemHelp.getNamePackage(matrix) 
                    + " got", ex);
        }catch(GUIException ex){
            MessageBoxAndLog.show(parent.getShell()
                    , "Matrix Info", "Gathering the presentation using the matrix " + RemoteItemHelp.getNamePackage(matrix) 
                    + " got", ex);
        }catch(RemoteException ex){
            MessageBoxAndLog.show(parent.getShell()
                    , "Matrix Info", "Gathering the presentation using the matrix " + RemoteItemHelp.getNamePackage(matrix) 
                    + " got", ex);
        }
    }
}
