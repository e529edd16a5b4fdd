package melrotra.gui.location.configuration;

import java.io.File;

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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;

/**
 * Tab listing the jars and directories holding the code of additional templates, kept in the file
 * that the config path "templatesCode" points to. A missing list file loads as an empty list.
 */
public class TemplatesCodeConfigurationPanel extends LoadStorePanel {
	private LocationFileTable table;
	private String path;

	public TemplatesCodeConfigurationPanel(Composite parent, String appDir, int style, IConfigPath directories,
			IImagePool imagePool) throws ConfigPathException {
		super(parent, style);
		path = directories.getPathOf("templatesCode");
		setLayout(new GridLayout());
		table = new LocationFileTable(this, appDir, path, true, new LocationType[] { LocationType.JAR,
				LocationType.DIRECTORY });
		table.buildTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		Group buttons = new Group(this, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.justify = true;
		buttons.setLayout(layout);
		SWTUtils.addPushButton(buttons, "Add Jar", imagePool.getImage("addrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
				dialog.setText("Select a jar containing templates code");
				dialog.setFilterExtensions(new String[] { "*.jar" });
				add(dialog.open(), LocationType.JAR);
			}
		});
		SWTUtils.addPushButton(buttons, "Add Directory", imagePool.getImage("addrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setText("Select a directory containing templates code");
				add(dialog.open(), LocationType.DIRECTORY);
			}
		});
		SWTUtils.addPushButton(buttons, "Remove", imagePool.getImage("delrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				table.remove();
			}
		});
	}

	private void add(String selected, LocationType type) {
		if (selected == null) {
			return;
		}
		try {
			table.addRow(IOUtil.relativizePath(selected), type);
		} catch (ArgumentException e) {
			MessageBoxAndLog.show(getShell(), "Templates code configuration", "Adding " + selected
					+ " to the list got", e);
		}
	}

	@Override
	public boolean hasChanged() {
		return table.hasChanged();
	}

	@Override
	public void load() throws FileReadException {
		if (new File(path).exists()) {
			table.load();
		}
	}

	@Override
	public void store() throws FileWriteException {
		table.store();
	}
}
