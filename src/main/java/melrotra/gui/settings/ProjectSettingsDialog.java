/*
 * Shows a dialog with two check boxes, "Use threads" and "Functions write debug info", filled in
 * from a given ProjectSettings. The static show method wraps the settings in a DialogContent,
 * opens the dialog and returns the settings read back from the content, or null. The content
 * builds its check boxes in init, so okClicked depends on init having run first.
 */
package melrotra.gui.settings;

import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.OKCancelDialog;
import melrotra.item.settings.ProjectSettings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**	Dialog to change the settings of the project.
*/
public class ProjectSettingsDialog extends OKCancelDialog
{
	private ProjectSettingsDialog(Shell pParentShell, DialogContent pContent, DialogSettings pDS)
	{	super(pParentShell, "Project settings", "Ok", pContent, pDS);
	}//ProjectSettingsDialog
	
	/**
	 * The result is null whenever open reports false. On true it is whatever the content holds,
	 * which is a new object if okClicked ran; this code never writes to pSettings.
	 */
	public static ProjectSettings show(Shell pParentShell, ProjectSettings pSettings, DialogSettings pDS)
	{	DialogContent lContent = new DialogContent(pSettings);
		ProjectSettingsDialog lDialog = new ProjectSettingsDialog(pParentShell, lContent, pDS);
		
		boolean lOK = lDialog.open();
		if(lOK)
			return(lContent.getProjectSettings());
		else
			return(null);
	}//show
	
	public static class DialogContent implements IOKCancelDialogContent
	{
		private ProjectSettings projectSettings;
		private Button chkIsDebug;
		private Button chkUseThreads;
		
		public DialogContent(ProjectSettings pSettings)
		{	projectSettings = pSettings;
		}//DialogContent
		
		/**
		 * Builds a fresh ProjectSettings from the defaults of its constructor and copies in only
		 * the two check-box states. Any other value held by the settings passed in is not carried
		 * over.
		 */
		public boolean okClicked()
		{	projectSettings = new ProjectSettings();
			projectSettings.setUseThreads(chkUseThreads.getSelection());
			projectSettings.setDebug(chkIsDebug.getSelection());
			
			return(true);
		}//okClicked
		
		public boolean cancelClicked()
		{	return(true);
		}//cancelClicked

		/**
		 * The check boxes are created and seeded from projectSettings only here, so they stay null
		 * until this runs.
		 */
		public void init(Shell pShell, Composite pComp, DialogSettings pSettings)
		{	pSettings.getHelpHelper().addHelpToSWTWindow(pShell, this, pSettings);
			pComp.setLayout(new GridLayout());
			
			// the header
			DialogHeader lHeader = new DialogHeader(pComp, "Change the settings of the project:\n" +
					"- Assign threads to each function.\n" +
					"- Let functions write debug info.\n" +
					"Used only with blank machine settings.", 
					true, pSettings);
			lHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			// the check boxes
			chkUseThreads = new Button(pComp, SWT.CHECK);
			chkUseThreads.setText("Use threads");
			chkUseThreads.setSelection(projectSettings.doesUseThreads());
			
			chkIsDebug = new Button(pComp, SWT.CHECK);
			chkIsDebug.setText("Functions write debug info");
			chkIsDebug.setSelection(projectSettings.isDebug());
		}//init
		
		/**
		 * Returns the object given to the constructor until okClicked replaces it with the one
		 * built from the check boxes.
		 */
		public ProjectSettings getProjectSettings()	{	return(projectSettings);	}//getProjectSettings
		
	}//DialogContent
	
	
}//ProjectSettingsDialog
