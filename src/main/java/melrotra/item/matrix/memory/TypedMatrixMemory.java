/*
 * Stores the cells of one matrix type as one primitive or String array per column, and converts
 * between those arrays and cell objects through java.lang.reflect.Array, which boxes on read and
 * unboxes on write. The type chosen in the constructor fixes both the array class created and the
 * conversions in toStored and convertValueToObject.
 */
package melrotra.item.matrix.memory;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.Date;

import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.type.MatrixType;

/**
 * The cell access of one matrix type. Each column is a primitive or String array: double[] (NUMERIC), String[]
 * (TEXT), long[] of milliseconds (DATE), boolean[] (BOOLEAN).
 */
class TypedMatrixMemory implements IMatrixMemory {

	private final MatrixType type;

	private final Class<?> componentType;

	TypedMatrixMemory(MatrixType type) {
		this.type = type;
		switch (type) {
		case NUMERIC:
			componentType = double.class;
			break;
		case TEXT:
			componentType = String.class;
			break;
		case DATE:
			componentType = long.class;
			break;
		case BOOLEAN:
			componentType = boolean.class;
			break;
		default:
			throw new IllegalArgumentException("The matrix type " + type + " has no memory adapter");
		}
	}

	public boolean equals(Object[] values1, int x1, int y1, Object[] values2, int x2, int y2) {
		// Array.get boxes both cells, so the comparison is by value: two NaN cells are equal,
		// while 0.0 and -0.0 differ, as Double.equals defines.
		return Array.get(values1[x1], y1).equals(Array.get(values2[x2], y2));
	}

	public String getItemAsString(int x, int y, Object[] values, IMatrixFormat format) {
		return ObjectStringAdapter.format(convertValueToObject(values, x, y), type, format);
	}

	public Object convertValueToObject(Object[] values, int x, int y) {
		Object stored = Array.get(values[x], y);
		// Dates are stored as long milliseconds, so each read makes a new Timestamp; other types
		// return the boxed stored value.
		if (type == MatrixType.DATE) {
			return new Timestamp(((Long) stored).longValue());
		}
		return stored;
	}

	public Object[] buildValues(int sizeX, int sizeY, Object[][] rows) {
		Object[] values = new Object[sizeX];
		for (int x = 0; x < sizeX; x++) {
			Object column = Array.newInstance(componentType, sizeY);
			for (int y = 0; y < sizeY; y++) {
				Object cell = null;
				// A null rows array, a missing or null row, or a row shorter than sizeX gives a
				// null cell, which becomes the empty value; cells past sizeX are never read. For
				// example, a NUMERIC matrix with sizeX 3 and rows {{1.0}, null} gives column 0 =
				// {1.0, 0} and columns 1 and 2 = {0, 0}.
				if (rows != null && y < rows.length && rows[y] != null && x < rows[y].length) {
					cell = rows[y][x];
				}
				// Array.set unboxes the stored object into the column's component type.
				Array.set(column, y, toStored(cell));
			}
			values[x] = column;
		}
		return values;
	}

	public Object[] copyValues(Object[] values) {
		Object[] copy = new Object[values.length];
		for (int x = 0; x < values.length; x++) {
			int len = Array.getLength(values[x]);
			copy[x] = Array.newInstance(componentType, len);
			// The copy gets new column arrays of the same lengths; the String references it shares
			// point at immutable objects.
			System.arraycopy(values[x], 0, copy[x], 0, len);
		}
		return copy;
	}

	/** The stored form of a cell object; null gives the empty value of the type. */
	private Object toStored(Object cell) {
		try {
			switch (type) {
			case NUMERIC:
				// Any Number goes through doubleValue, so an Integer 3 becomes 3.0 and a Long
				// above 2^53 can lose precision.
				return Double.valueOf(cell == null ? 0d : ((Number) cell).doubleValue());
			case TEXT:
				// TEXT takes any object through toString, so it never reaches the cast failure
				// below.
				return cell == null ? "" : cell.toString();
			case DATE:
				// A Timestamp is a Date, so it is accepted too, but any nanos below the
				// millisecond are dropped.
				return Long.valueOf(cell == null ? 0L : ((Date) cell).getTime());
			default:
				// BOOLEAN is the only type left that the constructor allows.
				return cell == null ? Boolean.FALSE : (Boolean) cell;
			}
		} catch (ClassCastException ex) {
			// cell is never null here, because only non-null cells are cast.
			throw new IllegalArgumentException("The value " + cell + " of class " + cell.getClass().getName()
					+ " cannot be a cell of a " + type + " matrix", ex);
		}
	}
}
