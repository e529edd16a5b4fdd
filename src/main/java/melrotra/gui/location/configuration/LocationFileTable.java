/*
 * Editable table of locations read from and written to a plain-text file, one location per line,
 * relative to appDir. buildTable must run before load, store, remove or addRow, since it creates
 * the table they use. load fills rows from the file, addRow and remove edit them and set the
 * changed flag, and store writes the first column back.
 */
package melrotra.gui.location.configuration;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import melrotra.file.FileLoader;
import melrotra.file.FileReadException;
import melrotra.file.FileSaver;
import melrotra.file.FileWriteException;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.TableResizer;
import melrotra.item.errors.ArgumentException;
import melrotra.util.StringJoin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class LocationFileTable extends Composite {

	private Table tblLocation;
	private String pathConfigurationFile;
	private boolean changed;
	private boolean showType;
	/**
	 * Types a row may have; the scripts panel passes only DIRECTORY, so a jar listed in its file
	 * is rejected.
	 */
	private List<LocationType> lstAllowedTypes;
	private String appDir;

	public LocationFileTable(Composite parent, String appDir,
			String pathConfigurationFile, boolean showType,
			LocationType[] lstAllowedTypes) {
		super(parent, SWT.NONE);
		this.appDir = appDir;
		this.pathConfigurationFile = pathConfigurationFile;
		this.showType = showType;
		this.lstAllowedTypes = Arrays.asList(lstAllowedTypes);
	}

	public void buildTable() {
		// Table ------------------------------------------------------
		this.setLayout(new FillLayout());
		tblLocation = new Table(this, SWT.MULTI | SWT.BORDER
				| SWT.FULL_SELECTION);
		tblLocation.setLinesVisible(true);
		tblLocation.setHeaderVisible(true);
		TableColumn column1 = new TableColumn(tblLocation, SWT.NONE);
		column1.setText("Location");
		if (showType) {
			TableColumn column2 = new TableColumn(tblLocation, SWT.NONE);
			column2.setText("Type");
			// The width is split into 80% for the location and 20% for the type.
			TableResizer.keepColumnSizedAs(tblLocation, new double[] { 0.8d,
					0.2d });
		} else {
			TableResizer.keepColumnSizedAs(tblLocation, new double[] { 1 });
		}
	}

	public void load() throws FileReadException {
		try {
			File configurationFile = new File(pathConfigurationFile);
			// A missing file becomes a FileReadException telling the user the dialog will create
			// the file, and no rows are loaded.
			if (!configurationFile.exists()) {
				throw new IOException("No templates file "
						+ pathConfigurationFile + " found.\n"
						+ "This dialog will create one.");
			}
			String content = FileLoader.loadFile(configurationFile);
			String[] arrRows = content.split("\n");
			// Rows are split on '\n' and trimmed, so a trailing '\r' and blank lines are dropped,
			// and each row that fails is shown and skipped instead of aborting the load.
			for (String strRow : arrRows) {
				strRow = strRow.trim();
				if (strRow.length() > 0) {
					try {
						addFile(strRow);
					} catch (FileReadException e) {
						MessageBoxAndLog.show(getShell(),
								"Loading files list", "The file " + strRow
										+ " was not loaded because ", e);
					}
				}
			}
		} catch (IOException e) {
			throw new FileReadException(
					"Loading the templates configuration " + "file got", e);
		}
	}

	private void addFile(String file) throws FileReadException {
		// A row is resolved against appDir: with appDir "app" and row "lib/x.jar", an existing
		// regular file "app/lib/x.jar" becomes a JAR row and an existing directory becomes a
		// DIRECTORY row.
		File fileComplete = new File(appDir + "/" + file);
		try {
			if (!fileComplete.exists()) {
				throw new FileReadException("The file " + fileComplete
						+ " does not exist");
			}
			if (fileComplete.isDirectory()) {
				addRowInternal(file, LocationType.DIRECTORY);
			} else if (fileComplete.isFile()) {
				addRowInternal(file, LocationType.JAR);
			} else {
				throw new FileReadException("The file " + fileComplete
						+ " is neither a directory or a jar file");
			}
		} catch (ArgumentException e) {
			throw new FileReadException("Reading a row of the configuration "
					+ "file's content got", e);
		}
	}

	public void store() throws FileWriteException {
		StringBuilder content = new StringBuilder();

		// Only column 0 is written, each row followed by '\n': rows "a" and "b" give "a\nb\n", and
		// an empty table gives an empty string.
		for (TableItem row : tblLocation.getItems()) {
			content.append(row.getText(0));
			content.append('\n');
		}

		try {
			FileSaver.saveFile(pathConfigurationFile, content.toString());
		} catch (IOException e) {
			throw new FileWriteException("Saving the file "
					+ pathConfigurationFile + " got", e);
		}
	}

	public void remove() {
		int[] selectedRowIndices = tblLocation.getSelectionIndices();
		// Every selected row is removed; with no selection nothing is removed, yet changed is
		// still set.
		tblLocation.remove(selectedRowIndices);
		changed = true;
	}

	private void addRowInternal(String strLocation, LocationType type)
			throws ArgumentException {
		// Rows are added only for allowed types, and the error lists the allowed types joined by
		// ','.
		if (lstAllowedTypes.contains(type)) {
			TableItem item = new TableItem(this.tblLocation, SWT.NONE);
			if (showType) {
				item.setText(new String[] { strLocation, type.name() });
			} else {
				item.setText(new String[] { strLocation });
			}
		} else {
			throw new ArgumentException("The file " + strLocation
					+ " has the type " + type + ", which is not "
					+ "in the allowed types ("
					+ StringJoin.join(lstAllowedTypes, ',') + ")");
		}
	}

	public void addRow(String strLocation, LocationType type)
			throws ArgumentException {
		// Unlike rows added by load, this is a user edit, so it marks the table as changed.
		addRowInternal(strLocation, type);
		changed = true;
	}

	public boolean hasChanged() {
		return changed;
	}
}
