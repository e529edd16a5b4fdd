/*
 * Exports a table to an Excel file using the format passed in by the caller, with no format
 * dialog. After the user picks a file, ExportTableToXls is created, filled and closed in that
 * order, and an ExportException from any of these steps is shown as an error message.
 */
package melrotra.gui.export.menu;

import melrotra.gui.export.ExportException;
import melrotra.gui.export.ExportTableToXls;
import melrotra.gui.export.ITableForExport;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.SWTUtils;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.format.MutableMatrixFormat;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class ExportXls implements IExport {

	@Override
	public Image getMenuIcon(IImagePool pool) {
		return pool.getImage("spreadsheet");
	}

	@Override
	public String getMenuText(){
		return "Export To Xls";
	}

	@Override
	public void startExport(Shell parent, ITableForExport table,
			NameAndPackage name, MutableMatrixFormat format,
			DialogSettings dialogSettings) {
		String filename = SWTUtils.fileToSaveWithDialog(parent, name.getName(),
				"Excel file", "xls");
		if (filename != null) {
			ExportTableToXls exportTable = new ExportTableToXls(filename);
			try {
				exportTable.create(format);
				// The label passed along is "Table " followed by the name, e.g. "Table sales".
				exportTable.exportTable(table, "Table " + name);
				exportTable.close();
			} catch (ExportException e) {
				MessageBoxAndLog.show(parent, "Error exporting " + name,
						"Exporting the table " + name + " got ", e);
			}
		}
	}

}
