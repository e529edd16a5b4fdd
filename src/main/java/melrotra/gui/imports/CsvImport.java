package melrotra.gui.imports;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import melrotra.gui.NamePackageDialogHandler;
import melrotra.gui.project.ProjectGUI;
import melrotra.gui.type.MatrixTypeDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.project.ProjectException;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRProject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import com.csvreader.CsvReader;

/**
 * Imports a CSV file as a new base matrix: delimiter, file, matrix type, then name and package.
 * Records are rows, fields are columns; short rows are padded with empty cells.
 */
public class CsvImport implements IImport {

	public Image getMenuIcon(IImagePool pool) {
		return pool.getImage("csv");
	}

	public String getMenuText() {
		return "Import from csv";
	}

	/**
	 * Reads a CSV file as the data of a matrix, each field parsed for the type with the format.
	 * Empty fields are empty cells.
	 *
	 * @throws IOException if the file cannot be read.
	 * @throws ParseException if a field is not a value of the type; the message names the cell.
	 */
	public static MatrixData readMatrix(String filename, char delimiter, NameAndPackage name,
			MatrixType type, IMatrixFormat format) throws IOException, ParseException {
		List<Object[]> rows = new ArrayList<Object[]>();
		int sizeX = 0;
		CsvReader reader = new CsvReader(filename, delimiter);
		try {
			while (reader.readRecord()) {
				String[] fields = reader.getValues();
				Object[] row = new Object[fields.length];
				for (int x = 0; x < fields.length; x++) {
					try {
						row[x] = fields[x].length() == 0 ? null : ObjectStringAdapter.parse(fields[x], type, format);
					} catch (ParseException e) {
						throw new ParseException("The value '" + fields[x] + "' at column " + x + ", row "
								+ rows.size() + " is not " + type, x);
					}
				}
				sizeX = Math.max(sizeX, row.length);
				rows.add(row);
			}
		} finally {
			reader.close();
		}
		return MatrixData.fromRows(name, type, sizeX, rows.size(), rows.toArray(new Object[rows.size()][]));
	}

	public void startImport(Shell shell, ProjectGUI projectGUI) {
		DialogSettings settings = projectGUI.getDialogSettings();
		char delimiter = CsvDelimiterDialog.show(shell, settings);
		if (delimiter == 0)
			return;
		FileDialog fileDialog = new FileDialog(shell, SWT.OPEN);
		fileDialog.setText("Import from csv");
		fileDialog.setFilterExtensions(new String[] { "*.csv", "*.*" });
		String filename = fileDialog.open();
		if (filename == null)
			return;
		MatrixType type = MatrixTypeDialog.show(shell, "Type of the imported matrix", MatrixType.NUMERIC, settings);
		if (type == null)
			return;
		IRProject project = projectGUI.getProject();
		String baseName = new File(filename).getName().replaceFirst("\\.[^.]*$", "");
		try {
			NameAndPackage name = NamePackageDialogHandler.show(shell, ItemType.MATRIX,
					project.extractPackages(ItemType.MATRIX), new NameAndPackage(baseName, ""), settings);
			if (name == null)
				return;
			project.addMatrix(readMatrix(filename, delimiter, name, type,
					projectGUI.getMainGUI().getGUISettings().getMatrixFormat()));
		} catch (IOException e) {
			MessageBoxAndLog.show(shell, "Import", "Importing the file " + filename + " got", e);
		} catch (ParseException e) {
			MessageBoxAndLog.show(shell, "Import", "Importing the file " + filename + " got", e);
		} catch (ProjectException e) {
			MessageBoxAndLog.show(shell, "Import", "Importing the file " + filename + " got", e);
		}
	}
}
