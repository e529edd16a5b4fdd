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
import org.eclipse.swt.widgets.Group;

/**
 * Common part of the template location tabs: the table of the list file that a config path points
 * to, above a group for the buttons the subclass adds. A missing list file loads as an empty list.
 */
public abstract class TemplatesLocationsPanel extends LoadStorePanel {
	protected LocationFileTable table;
	protected Group buttons;
	private String path;
	private String title;

	protected TemplatesLocationsPanel(Composite parent, String appDir, int style, IConfigPath directories,
			String pathKey, boolean showType, LocationType[] types, String title) throws ConfigPathException {
		super(parent, style);
		path = directories.getPathOf(pathKey);
		this.title = title;
		setLayout(new GridLayout());
		table = new LocationFileTable(this, appDir, path, showType, types);
		table.buildTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		buttons = new Group(this, SWT.NONE);
		buttons.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.justify = true;
		buttons.setLayout(layout);
	}

	/**
	 * Adds the button removing the selected rows.
	 */
	protected void addRemoveButton(String text, IImagePool imagePool) {
		SWTUtils.addPushButton(buttons, text, imagePool.getImage("delrow"), new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				table.remove();
			}
		});
	}

	/**
	 * Adds the chosen location (null = nothing chosen) as a path relative to the working directory.
	 */
	protected void add(String selected, LocationType type, String what) {
		if (selected == null) {
			return;
		}
		try {
			table.addRow(IOUtil.relativizePath(selected), type);
		} catch (ArgumentException e) {
			MessageBoxAndLog.show(getShell(), title, "Adding " + what + " to the list got", e);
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
