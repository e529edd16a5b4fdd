/*
 * Builds a view of one timer with its description above a list of the functions it has scheduled.
 * The functions are read straight from the timer rather than through the info gatherer.
 */
package melrotra.gui.info;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.function.IRFunctionHandler;
import melrotra.remote.ri.timer.IRTimer;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class TimerInfoView{
    private Composite parent;
    private IRTimer timer;
    private ProjectGUI projectGUI;
    
    public TimerInfoView(Composite parent, ProjectGUI projectGUI, IRTimer timer){
        this.parent = parent;
        this.projectGUI = projectGUI;
        this.timer = timer;

        buildGUI();
    }
    
    /**
     * A remote failure while reading the scheduled functions, or a GUIException from building the
     * list, is shown in a message box naming the timer; the description added first stays visible.
     */
    private void buildGUI(){
        DialogSettings dialogSettings = projectGUI.getDialogSettings();
        dialogSettings.getHelpHelper().addHelpToSWTWindow(parent, this, dialogSettings);
        
        Composite pnlMain = new Composite(parent, SWT.NONE);
        pnlMain.setLayout(new GridLayout());
        try{
            InfoDescriptionHelper.addDescriptionTextToPanel(pnlMain, timer
                    , projectGUI.getMainGUI().getGUISettings().getGraphicalSettings());            
            IRFunctionHandler[] arrFunctions = timer.getScheduled();
            // Double clicking a row selects that function in the project tree, and the popup menu
            // offers whatever the function action supports.
            ListInfoPanel pnlFunctions = new ListInfoPanel(pnlMain, projectGUI, "Executed Functions"
                    , ItemType.FUNCTION, arrFunctions);
            pnlFunctions.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
        }catch(RemoteException ex){
            MessageBoxAndLog.show(parent.getShell(), "Timer Info"
                    , "Getting the " + RemoteItemHelp.getNamePackage(timer) + " timer's scheduled functions got"
                    , ex);
        }catch(GUIException ex){
            MessageBoxAndLog.show(parent.getShell(), "Timer Info"
                    , "Getting the " + RemoteItemHelp.getNamePackage(timer) + " timer's scheduled functions got"
                    , ex);
        }      
    }
}
