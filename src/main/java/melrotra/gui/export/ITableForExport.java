package melrotra.gui.export;

import melrotra.item.type.Alignment;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.graphics.RGB;

/**
 * A table to export, cell by cell with its style. Column = x, row = y, both zero-based.
 */
public interface ITableForExport {
	/** Number of columns. */
	int getSizeX() throws ExportException;

	/** Number of rows. */
	int getSizeY() throws ExportException;

	/** The raw value of the cell, to format with an ObjectFormat. */
	Object getValue(int column, int row);

	/** The type of the value of the cell. */
	MatrixType getType(int column, int row);

	Alignment getAlignment(int column, int row);

	RGB getBackground(int column, int row);

	RGB getForeground(int column, int row);
}
