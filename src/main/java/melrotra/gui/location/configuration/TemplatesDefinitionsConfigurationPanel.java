package melrotra.gui.location.configuration;

import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * Tab listing the directories of template definitions, kept in the file that the config path
 * "templatesDefinitions" points to. A missing list file loads as an empty list.
 */
public class TemplatesDefinitionsConfigurationPanel extends TemplatesLocationsPanel {

	public TemplatesDefinitionsConfigurationPanel(Composite parent, String appDir, int style,
			IConfigPath directories, IImagePool imagePool) throws ConfigPathException {
		super(parent, appDir, style, directories, "templatesDefinitions", false,
				new LocationType[] { LocationType.DIRECTORY }, "Templates definitions configuration");
		SWTUtils.addPushButton(buttons, "Add Directory", imagePool.getImage("addrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setText("Select a directory of template definitions");
				add(dialog.open(), LocationType.DIRECTORY, "a directory");
			}
		});
		addRemoveButton("Remove Directory", imagePool);
	}
}
