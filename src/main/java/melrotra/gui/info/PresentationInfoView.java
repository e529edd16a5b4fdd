/*
 * Builds a view of one presentation, showing its description above a list of the matrices it
 * reads; those matrices are looked up through the project's info gatherer. The list is a
 * ListInfoPanel, so double clicking a row selects that matrix in the project tree, and the popup
 * menu offers the actions available for matrices.
 */
package melrotra.gui.info;

import java.rmi.RemoteException;

import melrotra.gui.GUIException;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.InfoGathererException;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRInfoGatherer;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * GUI component which shows information about the presentation.<br>
 * 
 * Builds the GUI in the constructor inside the given parent composite.
 */
public class PresentationInfoView{
    private Composite parent;
    private ProjectGUI projectGUI;
    private IRPresentation presentation;
    
    /**
     * @param projectGUI the project gui
     * @param parent the parent composite in the new tab
     */
    public PresentationInfoView(Composite parent, ProjectGUI projectGUI, IRPresentation presentation){        
        this.parent = parent;
        this.projectGUI = projectGUI;
        this.presentation = presentation;

        buildGUI();        
    }

    /**
     * The description is added before the lookup. If the gatherer or a remote call then fails, the
     * description stays on screen and a message box naming the presentation reports the error.
     */
    private void buildGUI(){
        DialogSettings dialogSettings = projectGUI.getDialogSettings();
        dialogSettings.getHelpHelper().addHelpToSWTWindow(parent, this, dialogSettings);
        
        // The one-column GridLayout stacks the description above the list and lets the list's
        // GridData take effect.
        Composite pnlMain = new Composite(parent, SWT.NONE);
        pnlMain.setLayout(new GridLayout());
        
        try{
            InfoDescriptionHelper.addDescriptionTextToPanel(pnlMain, presentation
                    , projectGUI.getMainGUI().getGUISettings().getGraphicalSettings());
            IRInfoGatherer infoGatherer = projectGUI.getProject().getInfoGatherer();
            IRMatrix[] arrMatrices = infoGatherer.gatherMatricesUsedByPresentation(presentation);
            ListInfoPanel pnlInfoMatrices = new ListInfoPanel(pnlMain, projectGUI, "Input Matrices"
                    , ItemType.MATRIX, arrMatrices);
            // The list group stretches in both directions and takes the space left under the
            // description.
            pnlInfoMatrices.getGroup().setLayoutData(new GridData(GridData.FILL_BOTH));
            
        }catch(InfoGathererException ex){
            MessageBoxAndLog.show(parent.getShell(), "Presentation Info"
                    , "Getting the presentation info for the presentation "
                    + RemoteItemHelp.getNamePackage(presentation) + " got ", ex);
        }catch(RemoteException ex){
            MessageBoxAndLog.show(parent.getShell(), "Presentation Info"
                    , "Getting the presentation info for the presentation "
                    + RemoteItemHelp.getNamePackage(presentation) + " got ", ex);
        }catch(GUIException ex){
            MessageBoxAndLog.show(parent.getShell(), "Presentation Info"
                    , "Getting the presentation info for the presentation "
                    + RemoteItemHelp.getNamePackage(presentation) + " got ", ex);
        }
    }
}
