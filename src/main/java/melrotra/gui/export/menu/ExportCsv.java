/*
 * Exports a table to a CSV file after a chain of dialogs: delimiter choice, target file, overwrite
 * confirmation and cell format, where cancelling any step ends the export with nothing written.
 * Cells are written row by row, each turned into text by an ObjectFormat built from the format
 * kept in this instance, and each row closes a CSV record. Write failures are reported per cell or
 * per row and the loop goes on, while an ExportException from the table aborts the export with an
 * error message.
 */
package melrotra.gui.export.menu;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.IOException;

import melrotra.gui.export.ExportException;
import melrotra.gui.export.ExportFormatDialog;
import melrotra.gui.export.ITableForExport;
import melrotra.gui.imports.CsvDelimiterDialog;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTUtils;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.matrix.format.ObjectFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class ExportCsv implements IExport {
	/**
	 * Format handed to the format dialog and then wrapped for the cell text; being a field, it
	 * stays with this instance from one export to the next.
	 */
	private MutableMatrixFormat format = new MutableMatrixFormat();

	@Override
	public void startExport(Shell parent, ITableForExport table,
			NameAndPackage name, MutableMatrixFormat format,
			DialogSettings dialogSettings) {
		// A zero character is the dialog's signal for cancellation.
		char delimiter = CsvDelimiterDialog.show(parent, dialogSettings);
		if(delimiter == 0)
			return;
		String filename = SWTUtils.fileToSaveWithDialog(parent, name.getName(),
				"Export " + name, "csv");
		if (filename == null)
			return;
		if (new File(filename).exists()) {
			int answer = MessageBoxHandler.show(parent, SWT.YES | SWT.NO,
					"Export", "The file " + filename
					+ " already exists. Overwrite?");
			if (answer == SWT.NO) {
				return;
			}
		}
		if (ExportFormatDialog.show(parent, this.format, dialogSettings)) {
			try {
				ObjectFormat objectFormat = new ObjectFormat(this.format);
				// The sizes are read once, before the file is opened, so no ExportException can
				// leave the writer open and a resize during the export cannot change the loops.
				int sizeY = table.getSizeY();
				int sizeX = table.getSizeX();
				CsvWriter writer = new CsvWriter(filename);
				writer.setDelimiter(delimiter);
				// y walks rows and x columns, so with sizeX 3 and sizeY 2 the file gets two
				// records of three fields each, written (0,0),(1,0),(2,0) then (0,1),(1,1),(2,1).
				for (int y = 0; y < sizeY; y++) {
					for (int x = 0; x < sizeX; x++) {
						String value = objectFormat.toString(table.getValue(x,
								y));
						try {
							writer.write(value);
						} catch (IOException e) {
							MessageBoxAndLog.show(parent, "Error exporting "
									+ name, "Writing the value [" + x + "," + y
									+ "] (" + value + ") of the table " + name
									+ " got ", e);
						}
					}
					try {
						writer.endRecord();
					} catch (IOException e) {
						MessageBoxAndLog.show(parent, "Error exporting "
								+ name, "Writing the row " + y
								+ " of the table " + name + " got ", e);
					}
				}
				writer.close();
				MessageBoxHandler.show(parent, "Export", name
						+ " exported to file " + filename);
			} catch (ExportException e) {
				MessageBoxAndLog.show(parent, "Error exporting " + name,
						"Writing the the table " + name + " got ", e);
			}
		}
	}

	@Override
	public Image getMenuIcon(IImagePool pool) {
		return pool.getImage("csv");
	}

	@Override
	public String getMenuText() {
		return "Export to csv";
	}

}
