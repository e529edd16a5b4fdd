/*
 * Shows an OK/Cancel dialog with one tab for each location list named in its header. show builds
 * the content and opens the dialog, whose init builds the three panels, passing each the
 * IConfigPath, and then loads each list from file. Pressing Save calls okClicked, which stores
 * every panel in turn. Load errors are shown to the user rather than propagated.
 */
package melrotra.gui.location.configuration;

import melrotra.file.FileReadException;
import melrotra.file.FileWriteException;
import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.gui.util.DialogHeader;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IOKCancelDialogContent;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.OKCancelDialog;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Show a dialog letting the user change the directories where the plugins are
 * located
 * 
 */
public class FilesLocationsDialog {
	private OKCancelDialog dialog;
	private DialogContent content;

	public FilesLocationsDialog(Shell shell, String appDir,
			DialogSettings settings, IConfigPath directories)
			throws ConfigPathException {
		this.content = new DialogContent(appDir, directories);
		this.dialog = new OKCancelDialog(shell, "Edit locations files", "Save",
				content, settings);
	}

	/**
	 * Builds the content and dialog and opens it, so a ConfigPathException from the constructor
	 * reaches the caller.
	 */
	public static void show(Shell shell, String appDir,
			DialogSettings settings, IConfigPath directories)
			throws ConfigPathException {
		new FilesLocationsDialog(shell, appDir, settings, directories).dialog
				.open();
	}

	private static class DialogContent implements IOKCancelDialogContent {
		private CTabFolder tabSettings;
		private IConfigPath directories;
		/**
		 * Filled by init only after all three panels are built, and it stays null when building a
		 * panel throws, which okClicked checks.
		 */
		private LoadStorePanel[] arrPanel;
		private String appDir;

		public DialogContent(String appDir, IConfigPath directories) {
			this.appDir = appDir;
			this.directories = directories;
		}

		@Override
		public boolean okClicked() {
			// No panel is kept when building one failed, so no file is written over.
			if (arrPanel == null) {
				return true;
			}
			try {
				// Panels are written one after another, so if a later one fails the files of the
				// earlier ones are already saved.
				for (LoadStorePanel panel : arrPanel) {
					panel.store();
				}
				// Saved locations are only applied when Melrotra restarts, so the user is told to
				// restart.
				MessageBoxHandler.show(tabSettings.getShell(),
						"Locations configuration dialog",
						"Please restart Melrotra to apply the changes");
			} catch (FileWriteException e) {
				MessageBoxAndLog.show(tabSettings.getShell(),
						"Locations configuration dialog",
						"Saving the locations files got", e);
				// Returning false tells OKCancelDialog that saving failed.
				return false;
			}
			return true;
		}

		@Override
		public boolean cancelClicked() {
			// Cancel writes nothing, since only okClicked stores.
			return true;
		}

		@Override
		public void init(Shell shell, Composite compositeContent,
				DialogSettings settings) {
			settings.getHelpHelper().addHelpToSWTWindow(shell, this, settings);
			compositeContent.setLayout(new GridLayout());
			// Header -----------------------------------------------------
			DialogHeader header = new DialogHeader(
					compositeContent,
					"Change the locations files:\n"
							+ "- The jars and directories containing the code\n"
							+ "  for additional templates (plugins).\n"
							+ "- The templates defintions directories.\n"
							+ "- The scripts directories", true, settings);
			header.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Table ------------------------------------------------------
			tabSettings = new CTabFolder(compositeContent, SWT.TOP);
			tabSettings.setLayoutData(new GridData(GridData.FILL_BOTH));
			Display display = compositeContent.getDisplay();
			tabSettings.setSelectionBackground(display
					.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
			tabSettings.setBackground(display
					.getSystemColor(SWT.COLOR_GRAY));
			// Building a panel may throw ConfigPathException and loading may throw
			// FileReadException, and both are shown in a message box instead of propagating, so
			// the dialog still opens with the tabs built so far.
			try {
				TemplatesCodeConfigurationPanel templatesCode = new TemplatesCodeConfigurationPanel(
						tabSettings, appDir, SWT.BORDER, directories,
						settings.getImagePool());
				SWTUtils.addTab(tabSettings, templatesCode, "Templates Code");

				TemplatesDefinitionsConfigurationPanel templatesDefinitions = new TemplatesDefinitionsConfigurationPanel(
						tabSettings, appDir, SWT.BORDER, directories,
						settings.getImagePool());
				SWTUtils.addTab(tabSettings, templatesDefinitions,
						"Templates Definitions");

				ScriptsConfigurationPanel scripts = new ScriptsConfigurationPanel(
						tabSettings, appDir, SWT.BORDER, directories,
						settings.getImagePool());
				SWTUtils.addTab(tabSettings, scripts, "Scripts");

				arrPanel = new LoadStorePanel[] { templatesCode,
						templatesDefinitions, scripts };

				// Loading runs after arrPanel is assigned, so a read failure still leaves the
				// panels in place to be saved.
				for (LoadStorePanel panel : arrPanel) {
					panel.load();
				}
			} catch (ConfigPathException e) {
				MessageBoxAndLog.show(tabSettings.getShell(),
						"Locations dialog",
						"Loading the configuration files for "
								+ "the files locations got", e);
			} catch (FileReadException e) {
				MessageBoxAndLog.show(tabSettings.getShell(),
						"Locations dialog",
						"Loading the configuration files for "
								+ "the files locations got", e);
			}
		}
	}
}
