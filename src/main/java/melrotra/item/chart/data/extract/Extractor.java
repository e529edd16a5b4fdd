package melrotra.item.chart.data.extract;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.ChartException;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.memory.IMatrixMemory;
import melrotra.item.matrix.memory.MatrixMemoryFlyweight;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.project.ProjectException;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRProject;

/**
 * Base of the extractors: reads the matrices a descriptor names from the project at call time.
 * A vector is read along its long side; a larger matrix is read row by row.
 */
public abstract class Extractor {
	private IRProject project;

	protected Extractor(IRProject project) {
		this.project = project;
	}

	/**
	 * @return a snapshot of the named matrix
	 * @throws ChartException	if it is missing, cannot be read or is not of the type
	 */
	protected MatrixData read(NameAndPackage name, MatrixType type) throws ChartException {
		MatrixData data;
		try {
			data = project.getMatrix(name).buildData();
		} catch (ProjectException e) {
			throw new ChartException("Reading the matrix " + name + " got", e);
		} catch (SafeException e) {
			throw new ChartException("Reading the matrix " + name + " got", e);
		} catch (RemoteException e) {
			throw new ChartException("Reading the matrix " + name + " got", e);
		}
		if (data.getMatrixType() != type) {
			throw new ChartException("The matrix " + name + " is " + data.getMatrixType() + ", not " + type);
		}
		return data;
	}

	private Object[] readCells(NameAndPackage name, MatrixType type) throws ChartException {
		MatrixData data = read(name, type);
		IMatrixMemory memory = MatrixMemoryFlyweight.getAdapter(type);
		Object[] values = data.getValuesAsObjArr();
		Object[] cells = new Object[data.getSizeX() * data.getSizeY()];
		for (int y = 0; y < data.getSizeY(); y++) {
			for (int x = 0; x < data.getSizeX(); x++) {
				cells[y * data.getSizeX() + x] = memory.convertValueToObject(values, x, y);
			}
		}
		return cells;
	}

	/** @return the cells of a numeric vector; an empty cell is NaN */
	protected double[] readNumbers(NameAndPackage name) throws ChartException {
		Object[] cells = readCells(name, MatrixType.NUMERIC);
		double[] result = new double[cells.length];
		for (int i = 0; i < cells.length; i++) {
			result[i] = cells[i] == null ? Double.NaN : ((Number) cells[i]).doubleValue();
		}
		return result;
	}

	/** @return the cells of a date vector, none of them empty */
	protected Timestamp[] readTimes(NameAndPackage name) throws ChartException {
		Object[] cells = readCells(name, MatrixType.DATE);
		Timestamp[] result = new Timestamp[cells.length];
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] == null) {
				throw new ChartException("The matrix " + name + " has an empty date at " + i);
			}
			result[i] = (Timestamp) cells[i];
		}
		return result;
	}

	/** @return the cells of a text vector */
	protected String[] readTexts(NameAndPackage name) throws ChartException {
		Object[] cells = readCells(name, MatrixType.TEXT);
		String[] result = new String[cells.length];
		for (int i = 0; i < cells.length; i++) {
			result[i] = (String) cells[i];
		}
		return result;
	}

	/**
	 * @return exactly count labels: the given texts, cut or padded with the column numbers (from 1),
	 *         where an empty or repeated label gets its column number added
	 */
	protected static String[] labels(String[] texts, int count) {
		String[] result = new String[count];
		Set<String> used = new HashSet<String>();
		for (int i = 0; i < count; i++) {
			String label = i < texts.length && texts[i] != null ? texts[i] : "";
			if (label.length() == 0 || used.contains(label)) {
				label = (label + " " + (i + 1)).trim();
				while (used.contains(label)) {
					label = label + "'";
				}
			}
			used.add(label);
			result[i] = label;
		}
		return result;
	}

	/**
	 * @throws ChartException	if the two vectors' lengths differ
	 */
	protected static void sameLength(NameAndPackage a, int lengthA, NameAndPackage b, int lengthB)
			throws ChartException {
		if (lengthA != lengthB) {
			throw new ChartException("The matrix " + a + " has " + lengthA + " values but " + b + " has " + lengthB);
		}
	}

	/** @return start + i * step milliseconds for i < count */
	protected static Timestamp[] times(Timestamp start, long stepMillis, int count) {
		Timestamp[] result = new Timestamp[count];
		for (int i = 0; i < count; i++) {
			result[i] = new Timestamp(start.getTime() + i * stepMillis);
		}
		return result;
	}
}
