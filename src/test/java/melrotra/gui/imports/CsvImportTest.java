/*
 * Reads CSV text from temporary files into matrix data with CsvImport.readMatrix. The first test
 * adds the data to a new local project and checks the matrix's size, its cells and that it is a
 * base matrix. The second checks that a non-numeric value fails with a ParseException that names
 * the value, its column and its row.
 */
package melrotra.gui.imports;

import java.io.File;
import java.text.ParseException;

import melrotra.client.LocalMachine;
import melrotra.client.LocalProject;
import melrotra.file.FileSaver;
import melrotra.file.config.ConfigPath;
import melrotra.item.NameAndPackage;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.MutableMatrixFormat;
import melrotra.item.project.DirectoryProjectLocation;
import melrotra.item.type.MatrixType;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A CSV file read into a new base matrix of the project; short rows, bad values. */
public class CsvImportTest {
	/**
	 * TemporaryFolder gives each test fresh files and folders and deletes them afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * readMatrix takes a path, so the content is first written to a new temporary file.
	 */
	private String csv(String content) throws Exception {
		File file = tmp.newFile();
		FileSaver.saveFile(file.getPath(), content);
		return file.getPath();
	}

	@Test
	public void testImportWithShortRow() throws Exception {
		// The machine keeps its configuration in its own temporary folder, and the project lives
		// in "proj" under the root.
		LocalProject project = LocalMachine.build("app", new ConfigPath("app", tmp.newFolder().getPath()))
				.newProject(new DirectoryProjectLocation(new File(tmp.getRoot(), "proj")));
		NameAndPackage np = NameAndPackage.fromText("imp.m");
		// With ';' as separator, "1;2;3" and "4;5" give a matrix 3 columns wide (the longest row)
		// and 2 rows high; getCell(2,0) is 3 and getCell(1,1) is 5.
		project.addMatrix(CsvImport.readMatrix(csv("1;2;3\n4;5\n"), ';', np, MatrixType.NUMERIC,
				new MutableMatrixFormat()));
		MatrixData data = project.getMatrix(np).buildData();
		Assert.assertTrue(project.getMatrix(np).isBase());
		Assert.assertEquals(3, data.getSizeX());
		Assert.assertEquals(2, data.getSizeY());
		Assert.assertEquals(3.0, data.getCell(2, 0));
		Assert.assertEquals(5.0, data.getCell(1, 1));
		// The short row is padded with the empty value.
		Assert.assertEquals(0.0, data.getCell(2, 1));
	}

	@Test
	public void testBadValue() throws Exception {
		try {
			CsvImport.readMatrix(csv("1,2\n3,x\n"), ',', NameAndPackage.fromText("m"), MatrixType.NUMERIC,
					new MutableMatrixFormat());
			Assert.fail();
		} catch (ParseException e) {
			// Columns and rows count from 0: 'x' is in the second field of the second line, so it
			// is reported at column 1, row 1.
			Assert.assertEquals("The value 'x' at column 1, row 1 is not NUMERIC", e.getMessage());
		}
	}
}
