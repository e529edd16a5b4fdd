/*
 * Builds a view of one function handler as four stacked panels under its description: the template
 * it uses, its input matrices, its output matrices and the timers that run it. The template and
 * matrix lists come straight from the function, while the timers are looked up through the
 * project's info gatherer. Every panel is a ListInfoPanel, so double clicking a row selects that
 * item in the project tree or the template tree.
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
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.template.IRTemplate;
import melrotra.remote.ri.timer.IRTimer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The view of the function info. Its GUI is built in the constructor
 * inside the given parent composite.
 */
public class FunctionInfoView{
    private Composite parent;
    private IRFunctionHandler function;
    private ProjectGUI projectGUI;

    /**
     * @param projectGUI the project gui
     * @param parent the parent composite in the new tab
     */
    public FunctionInfoView(Composite parent, ProjectGUI projectGUI, IRFunctionHandler function){        
        this.parent = parent;
        this.function = function;
        this.projectGUI = projectGUI;
        
        buildGUI();        
    }
    
    /**
     * Panels appear top to bottom in the order they are created because the main panel has a
     * one-column GridLayout. If a remote call or a panel build throws, the panels made so far stay
     * visible and one message box reports the error.
     */
    private void buildGUI(){
        DialogSettings dialogSettings = projectGUI.getDialogSettings();
        dialogSettings.getHelpHelper().addHelpToSWTWindow(parent, this, dialogSettings);

        Composite pnlMain = new Composite(parent, SWT.NONE);
        pnlMain.setLayout(new GridLayout());
        try{
            GUISettings guiSettings = projectGUI.getMainGUI().getGUISettings();
            InfoDescriptionHelper.addDescriptionTextToPanel(pnlMain, function, guiSettings.getGraphicalSettings());
            // The single template is wrapped in a one-element array so it can reuse the list
            // panel; it only fills horizontally, since one row needs no extra height.
            ListInfoPanel pnlTemplate = new ListInfoPanel(pnlMain, projectGUI, "Template", ItemType.TEMPLATE
                , new IRTemplate[]{function.getTemplate()});
            pnlTemplate.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            
            ListInfoPanel pnlInputMatrices = new ListInfoPanel(pnlMain, projectGUI, "Input Matrices", ItemType.MATRIX
                    , function.getMatricesIn());
            pnlInputMatrices.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
            
            ListInfoPanel pnlOutputMatrices = new ListInfoPanel(pnlMain, projectGUI, "Output Matrices", ItemType.MATRIX
                    , function.getMatricesOut());
            pnlOutputMatrices.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
            //find the timers referencing using this function
            IRTimer[] timers = projectGUI.getProject().getInfoGatherer().gatherTimersUsingFunction(new IRFunctionHandler[]{function});
            ListInfoPanel pnlTimersUsing = new ListInfoPanel(pnlMain, projectGUI, "Timers executing it"
                    , ItemType.TIMER, timers);
            pnlTimersUsing.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));            
        }catch(InfoGathererException ex){
            MessageBoxAndLog.show(parent.getShell(), "Function Viewer", "Building the viewer GUI got", ex);
        }catch(RemoteException ex){
            MessageBoxAndLog.show(parent.getShell(), "Function Viewer", "Building the viewer GUI got", ex);
        }catch(GUIException ex){
            MessageBoxAndLog.show(parent.getShell(), "Function Viewer", "Building the viewer GUI got", ex);
        }
    }
}
