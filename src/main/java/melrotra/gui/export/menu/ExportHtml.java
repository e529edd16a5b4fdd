/*
 * Exports a table as an HTML file and can then show it in an embedded browser window. The user
 * picks the target file and the cell format, TableToHtml builds the markup from the table, and
 * FileSaver writes it. Only if both succeed does the code ask whether to open the result, since an
 * IOException or ExportException is reported and returns before that question.
 */
package melrotra.gui.export.menu;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import melrotra.file.FileSaver;
import melrotra.gui.export.ExportException;
import melrotra.gui.export.ExportFormatDialog;
import melrotra.gui.export.ITableForExport;
import melrotra.gui.export.TableToHtml;
import melrotra.gui.util.DialogSettings;
import melrotra.gui.util.IImagePool;
import melrotra.gui.util.MessageBoxAndLog;
import melrotra.gui.util.MessageBoxHandler;
import melrotra.gui.util.SWTBrowser;
import melrotra.gui.util.SWTUtils;
import melrotra.gui.windows.WinPosSWT;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.matrix.format.ObjectFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class ExportHtml implements IExport {

	/**
	 * Cell format handed to the format dialog; being a field, it stays with this instance between
	 * exports.
	 */
	MutableMatrixFormat format = new MutableMatrixFormat();

	@Override
	public Image getMenuIcon(IImagePool pool) {
		return pool.getImage("html");
	}

	@Override
	public String getMenuText() {
		return "Export To Html/Print";
	}

	@Override
	public void startExport(Shell parent, ITableForExport table,
			NameAndPackage name, MutableMatrixFormat format,
			DialogSettings dialogSettings) {
		String filename = SWTUtils.fileToSaveWithDialog(parent, name.getName(),
				"Export " + name, "html");
		if (filename != null) {
			if (ExportFormatDialog.show(parent, this.format, dialogSettings)) {
				TableToHtml tableToHtml = new TableToHtml(table, name
						.getName(), new ObjectFormat(this.format));
				try {
					tableToHtml.buildTable();
					FileSaver.saveFile(filename, tableToHtml.getHtml());
				} catch (IOException e) {
					MessageBoxAndLog.show(parent, "Export", "Exporting "
							+ name + " got", e);
					return;
				} catch (ExportException e) {
					MessageBoxAndLog.show(parent, "Export", "Exporting "
							+ name + " got", e);
					return;
				}
				int answer = MessageBoxHandler.show(parent, SWT.YES | SWT.NO
						| SWT.ICON_QUESTION, "Export ",
						"Do you want to open the file with a browser?");
				if (answer == SWT.YES) {
					try {
						// The browser gets a file URL built through toURI, which turns the local
						// path into a URI with its special characters escaped.
						String filenameURL = new File(filename).toURI().toURL().toString();
						// The window takes its bounds from the window position repository under
						// the id "export" and shows the file path in its title.
						Shell shellBrowser = WinPosSWT.buildShellFromDefaultId(parent,
								SWT.TITLE | SWT.CLOSE | SWT.RESIZE
										| SWT.MAX | SWT.MIN, "Export " + filename,
								"export", dialogSettings.getWinPosRepository());
						SWTBrowser.show(shellBrowser, filenameURL, dialogSettings.getImagePool());
						shellBrowser.open();
					} catch (MalformedURLException e) {
						MessageBoxAndLog.show(parent, "Export", "Exporting "
								+ name + " got", e);
					}
				}
			}
		}
	}

}
