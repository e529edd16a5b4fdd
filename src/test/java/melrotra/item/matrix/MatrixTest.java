/*
 * Builds matrices through Matrix.newMatrix and NumericMatrix, writes data with setData and reads
 * it back with buildData. Each cell is compared directly, printed through the type's adapter from
 * MatrixMemoryFlyweight, and parsed back through ObjectStringAdapter. The data a listener receives
 * in a MatrixEvent must not share storage with the matrix. setData refuses data on a matrix
 * created with false and data of another type.
 */
package melrotra.item.matrix;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import melrotra.item.NameAndPackage;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.matrix.format.DefaultMatrixFormat;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.memory.MatrixMemoryFlyweight;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.matrix.IRMatrixListener;

import org.junit.Assert;
import org.junit.Test;

/**
 * Base matrices written and read back in each type; events carry independent snapshots.
 */
public class MatrixTest {

	/**
	 * Every matrix here gets this name; the data passed to setData has a null name, and the matrix
	 * keeps its own.
	 */
	private static final NameAndPackage NP = NameAndPackage.fromText("p.m");

	@Test
	public void testWriteAndReadEachType() throws Exception {
		IMatrixFormat format = DefaultMatrixFormat.getInstance();
		// Rows of cells and texts are indexed by MatrixType.ordinal(), so they must follow the
		// order of MatrixType's constants. Each holds one row of two cells, giving sizeX 2 and
		// sizeY 1.
		Object[][][] cells = { { { Double.valueOf(1.5), Double.valueOf(-2) } },
				{ { "a", "b c" } },
				{ { Timestamp.valueOf("2008-10-24 10:11:23"), Timestamp.valueOf("2001-01-01 00:00:00") } },
				{ { Boolean.TRUE, Boolean.FALSE } } };
		// The expected texts show -2 printed without a fraction and the booleans printed as T for
		// true and . for false.
		String[][] texts = { { "1.5", "-2" }, { "a", "b c" }, { "2008-10-24 10:11:23", "2001-01-01 00:00:00" },
				{ "T", "." } };
		for (MatrixType type : MatrixType.values()) {
			// The matrix starts empty, 0 by 0, with only its name; true makes it accept setData,
			// which a matrix created with false refuses.
			Matrix m = Matrix.newMatrix(MatrixData.fromRows(NP, type, 0, 0, null), true);
			m.setData(MatrixData.fromRows(null, type, cells[type.ordinal()]));
			MatrixData data = m.buildData();
			Assert.assertEquals(NP, data.getNamePackage());
			Assert.assertEquals(2, data.getSizeX());
			Assert.assertEquals(1, data.getSizeY());
			for (int x = 0; x < 2; x++) {
				Assert.assertEquals(cells[type.ordinal()][0][x], data.getCell(x, 0));
				// The adapter prints from the raw value arrays of the data, not from getCell, so
				// both read paths are checked against the same cell.
				String text = MatrixMemoryFlyweight.getAdapter(type).getItemAsString(x, 0, data.getValuesAsObjArr(),
						format);
				Assert.assertEquals(texts[type.ordinal()][x], text);
				// Parsing the printed text must give a cell equal to the original, so the text
				// round trip loses nothing for these values.
				Assert.assertEquals(data.getCell(x, 0), ObjectStringAdapter.parse(text, type, format));
			}
		}
	}

	@Test
	public void testListenerGetsIndependentCopy() throws Exception {
		// One row of two values: sizeX 2, sizeY 1.
		Matrix m = new NumericMatrix(NP, new double[][] { { 1, 2 } });
		final List<MatrixData> received = new ArrayList<MatrixData>();
		m.addListener(new IRMatrixListener() {
			public void matrixHasChanged(MatrixEvent event) {
				received.add(event.getData());
			}
		});
		// Two rows of one cell replace the 2 by 1 data with 1 by 2 data, as the event's sizes
		// confirm, and the single setData fires exactly one event.
		m.setData(MatrixData.fromRows(null, MatrixType.NUMERIC, new Object[][] { { 5d }, { 6d } }));
		Assert.assertEquals(1, received.size());
		MatrixData event = received.get(0);
		Assert.assertEquals(1, event.getSizeX());
		Assert.assertEquals(2, event.getSizeY());
		((double[]) event.getValuesAsObjArr()[0])[0] = 99;
		// After 99 is written into the event's array, the matrix still returns 5, so the event
		// holds its own copy of the values.
		Assert.assertEquals(Double.valueOf(5), m.buildData().getCell(0, 0));
	}

	@Test(expected = MatrixException.class)
	public void testOutputMatrixRefusesUserData() throws Exception {
		// A matrix created with false refuses data set from outside, even data of its own type.
		Matrix out = Matrix.newMatrix(MatrixData.fromRows(NP, MatrixType.NUMERIC, 0, 0, null), false);
		out.setData(MatrixData.fromRows(null, MatrixType.NUMERIC, new Object[][] { { 1d } }));
	}

	@Test(expected = MatrixException.class)
	public void testWrongTypeRefused() throws Exception {
		Matrix m = new NumericMatrix(NP, new double[][] { { 1 } });
		// TEXT data given to a NUMERIC matrix is refused rather than converted.
		m.setData(MatrixData.fromRows(null, MatrixType.TEXT, new Object[][] { { "x" } }));
	}
}
