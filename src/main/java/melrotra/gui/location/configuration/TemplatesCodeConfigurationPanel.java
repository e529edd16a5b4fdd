/*
 * Adds the tab listing jars and directories that hold the code of additional templates. It builds
 * on TemplatesLocationsPanel, which loads the list file at the "templatesCode" config path. Two
 * buttons open a file or directory chooser and pass the choice to add, and a last button removes
 * the selected rows.
 */
package melrotra.gui.location.configuration;

import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.SWTUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Tab listing the jars and directories holding the code of additional templates, kept in the file
 * that the config path "templatesCode" points to. A missing list file loads as an empty list.
 */
public class TemplatesCodeConfigurationPanel extends TemplatesLocationsPanel {

	public TemplatesCodeConfigurationPanel(Composite parent, String appDir, int style, IConfigPath directories,
			IImagePool imagePool) throws ConfigPathException {
		// Config key "templatesCode", with the type column shown because rows can be either a jar
		// or a directory.
		super(parent, appDir, style, directories, "templatesCode", true, new LocationType[] { LocationType.JAR,
				LocationType.DIRECTORY }, "Templates code configuration");
		SWTUtils.addPushButton(buttons, "Add Jar", imagePool.getImage("addrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setText("Select a jar containing templates code");
				dialog.setFilterExtensions(new String[] { "*.jar" });
				String selected = dialog.open();
				// selected is null when the chooser is cancelled, and add then returns; the path
				// itself names the item in any error message.
				add(selected, LocationType.JAR, selected);
			}
		});
		SWTUtils.addPushButton(buttons, "Add Directory", imagePool.getImage("addrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setText("Select a directory containing templates code");
				String selected = dialog.open();
				add(selected, LocationType.DIRECTORY, selected);
			}
		});
		// The remove button is added last, after the two add buttons.
		addRemoveButton("Remove", imagePool);
	}
}
