/*
 * Tab of the locations dialog that lists script directories. The constructor takes the file path
 * stored under "scripts" in the IConfigPath and builds a one-column table that accepts only
 * directories, with buttons to add and remove rows below it. load, store and hasChanged pass
 * straight to the table.
 */
package melrotra.gui.location.configuration;

import melrotra.file.FileReadException;
import melrotra.file.FileWriteException;
import melrotra.file.config.ConfigPathException;
import melrotra.file.config.IConfigPath;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.SWTUtils;
import melrotra.item.errors.ArgumentException;
import melrotra.util.IOUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;

public class ScriptsConfigurationPanel extends LoadStorePanel {
	private String pathOfScriptsConfigurationFile;
	private IImagePool imagePool;
	private LocationFileTable table;
	private String appDir;
	private DirectoryDialog addDirectoryDialog = null;

	public ScriptsConfigurationPanel(Composite parent, String appDir,
			int style, IConfigPath directories, IImagePool imagePool)
			throws ConfigPathException {
		super(parent, style);
		this.appDir = appDir;
		// A ConfigPathException from this lookup leaves the constructor after super has already
		// created the composite, and buildGUI does not run.
		this.pathOfScriptsConfigurationFile = directories.getPathOf("scripts");
		this.imagePool = imagePool;
		buildGUI();
	}

	private void buildGUI() {
		this.setLayout(new GridLayout());
		// false hides the type column, since every row here is a directory.
		table = new LocationFileTable(this, appDir,
				pathOfScriptsConfigurationFile, false,
				new LocationType[] { LocationType.DIRECTORY });
		table.buildTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		buildButtons();
	}

	private void buildButtons() {
		Group groupButtons = new Group(this, SWT.NONE);
		groupButtons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		RowLayout groupLayout = new RowLayout(SWT.HORIZONTAL);
		// justify spreads the two buttons across the width of the group.
		groupLayout.justify = true;
		groupButtons.setLayout(groupLayout);
		
		SWTUtils.addPushButton(groupButtons, "Add Directory",
				imagePool.getImage("addrow"), new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						addDirectory();
					}
				});
		SWTUtils.addPushButton(groupButtons, "Remove Directory",
				imagePool.getImage("delrow"), new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						table.remove();
					}
				});
	}

	protected void addDirectory() {
		// Created on first use and reused for later clicks.
		if (addDirectoryDialog == null) {
			addDirectoryDialog = new DirectoryDialog(table.getShell());
			addDirectoryDialog.setText("Select scripts directory");
			addDirectoryDialog.setMessage("Select the directory containing "
					+ "the script that are needed to calculate the functions");
		}
		String selectedDir = addDirectoryDialog.open();
		// A cancelled dialog returns null, and nothing is added.
		if (selectedDir != null) {
			// The table stores the relativized form, and load later resolves each row against
			// appDir.
			String relativePath = IOUtil.relativizePath(selectedDir);
			try {
				table.addRow(relativePath, LocationType.DIRECTORY);
			} catch (ArgumentException e) {
				MessageBoxAndLog.show(table.getShell(),
						"Scripts configuration",
						"Adding a directory to the list got", e);
			}
		}
	}

	@Override
	public boolean hasChanged() {
		return table.hasChanged();
	}

	@Override
	public void load() throws FileReadException {
		table.load();
	}

	@Override
	public void store() throws FileWriteException {
		table.store();
	}
}
