package melrotra.item.matrix;

import java.io.Serializable;

import melrotra.item.NameAndPackage;
import melrotra.item.matrix.memory.MatrixMemoryFlyweight;
import melrotra.item.type.MatrixType;

/**
 * An immutable snapshot of a matrix: name, type, sizeX columns by sizeY rows and the values in the layout read by
 * {@link MatrixMemoryFlyweight#getAdapter(MatrixType)}.
 */
public final class MatrixData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final NameAndPackage namePackage;

	private final MatrixType type;

	private final int sizeX;

	private final int sizeY;

	private final Object[] values;

	private MatrixData(NameAndPackage namePackage, MatrixType type, int sizeX, int sizeY, Object[] values) {
		this.namePackage = namePackage;
		this.type = type;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.values = values;
	}

	/**
	 * A snapshot of sizeX columns and sizeY rows from rows[y][x] cells (Double or any Number, String, Date, Boolean);
	 * missing or null cells take the empty value of the type (0, "", 1970-01-01, false).
	 */
	public static MatrixData fromRows(NameAndPackage namePackage, MatrixType type, int sizeX, int sizeY,
			Object[][] rows) {
		return new MatrixData(namePackage, type, sizeX, sizeY,
				MatrixMemoryFlyweight.getAdapter(type).buildValues(sizeX, sizeY, rows));
	}

	/** A snapshot sized by the rows given (rows[y][x]). */
	public static MatrixData fromRows(NameAndPackage namePackage, MatrixType type, Object[][] rows) {
		return fromRows(namePackage, type, rows.length == 0 ? 0 : rows[0].length, rows.length, rows);
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public MatrixType getMatrixType() {
		return type;
	}

	public int getSizeX() {
		return sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public Object[] getValuesAsObjArr() {
		return values;
	}

	/** Cell (column x, row y) as Double, String, Timestamp or Boolean. */
	public Object getCell(int x, int y) {
		return MatrixMemoryFlyweight.getAdapter(type).convertValueToObject(values, x, y);
	}

	/** The same values under another name. */
	public MatrixData withNamePackage(NameAndPackage np) {
		return new MatrixData(np, type, sizeX, sizeY, values);
	}

	/** An independent copy, sharing no array with this one. */
	public MatrixData copy() {
		return new MatrixData(namePackage, type, sizeX, sizeY, MatrixMemoryFlyweight.getAdapter(type).copyValues(
				values));
	}
}
