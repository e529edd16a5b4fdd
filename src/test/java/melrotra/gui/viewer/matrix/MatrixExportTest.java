package melrotra.gui.viewer.matrix;

import java.io.File;
import java.io.FileInputStream;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.file.FileLoader;
import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.gui.export.ExportException;
import melrotra.gui.export.ExportTableToXls;
import melrotra.gui.export.TableToHtml;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.ImmutableMatrixFormat;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.matrix.format.ObjectFormat;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.type.MatrixType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A viewed matrix exported to html and xls and read back, and an export to a path that cannot be written. */
public class MatrixExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ViewedMatrixForExport table(String name, MatrixType type, Object[][] rows) throws Exception {
		LocalProject project = LocalMachine.build("app", new ConfigPath("app", tmp.newFolder().getPath()))
				.newProject(new DirectoryProjectLocation(new File(tmp.getRoot(), "proj")));
		NameAndPackage np = NameAndPackage.fromText(name);
		project.addMatrix(MatrixData.fromRows(np, type, rows));
		return new ViewedMatrixForExport(new MatrixViewerCache(project.getMatrix(np), new ImmutableMatrixFormat(
				new MutableMatrixFormat())));
	}

	@Test
	public void testHtmlAndXls() throws Exception {
		ViewedMatrixForExport table = table("pk.m", MatrixType.NUMERIC, new Object[][] { { 1.5, 2.0 }, { 3.0, 4.25 } });
		TableToHtml html = new TableToHtml(table, "m<1>", new ObjectFormat(new MutableMatrixFormat()));
		html.buildTable();
		String file = new File(tmp.getRoot(), "m.html").getPath();
		FileSaver.saveFile(file, html.getHtml());
		String back = FileLoader.loadFile(file);
		Assert.assertTrue(back.contains("<title>m&lt;1&gt;</title>"));
		Assert.assertEquals(2, back.split("<tr>").length - 1);
		Assert.assertTrue(back.contains(">4.25</td>"));

		String xls = new File(tmp.getRoot(), "m.xls").getPath();
		ExportTableToXls export = new ExportTableToXls(xls);
		export.create(new MutableMatrixFormat());
		export.exportTable(table, "Table pk.m: [1]");
		export.close();
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls));
		Sheet sheet = workbook.getSheetAt(0);
		Assert.assertEquals("Table pk.m   1 ", sheet.getSheetName());
		Assert.assertEquals(4.25, sheet.getRow(1).getCell(1).getNumericCellValue(), 0);
		Assert.assertEquals(1, sheet.getLastRowNum());
		workbook.close();
	}

	@Test(expected = ExportException.class)
	public void testPathNotWritable() throws Exception {
		ExportTableToXls export = new ExportTableToXls(new File(tmp.getRoot(), "no/such/dir/m.xls").getPath());
		export.create(new MutableMatrixFormat());
		export.exportTable(table("m", MatrixType.NUMERIC, new Object[][] { { 1.0 } }), "Table m");
		export.close();
	}
}
