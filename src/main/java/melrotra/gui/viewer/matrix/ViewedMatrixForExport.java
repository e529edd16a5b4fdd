/*
 * Adapts a MatrixViewerCache to ITableForExport. Table sizes come from the cache's column and row
 * counts, and cell values come from its rows. Alignment, colours and matrix type are the same for
 * every cell. Cache failures during size queries are rethrown as ExportException.
 */
package melrotra.gui.viewer.matrix;

import melrotra.gui.export.ExportException;
import melrotra.gui.export.ITableForExport;
import melrotra.gui.viewer.CacheException;
import melrotra.item.type.Alignment;
import melrotra.item.type.MatrixType;

import org.eclipse.swt.graphics.RGB;

public class ViewedMatrixForExport implements ITableForExport {

	private MatrixViewerCache cache;
	private MatrixType        type;
	
	private Object[]  arrCurrentCell;
	/**
	 * Starts at -1 so the first getCell call always fetches a row, for any row index other than
	 * -1.
	 */
	private int       currentY = -1;
	
	/** Keeps the last fetched row so consecutive cells of the same row reuse it. */
	private Object getCell(int column, int row) {
		// Reading cells row by row fetches each row once, but alternating between rows refetches
		// on every switch.
		if(row != currentY) {
			arrCurrentCell = cache.getRow(row);
			this.currentY = row;
		}
		// A column outside the fetched row's length throws ArrayIndexOutOfBoundsException.
		return arrCurrentCell[column];
	}
	
	ViewedMatrixForExport(MatrixViewerCache cache) throws CacheException {
		this.cache = cache;
		// The type is read once here, and a CacheException from this call aborts construction.
		this.type  = cache.getType();
	}
	
	public Alignment getAlignment(int column, int row) {
		return Alignment.LEFT;
	}
	
	private final static RGB white = new RGB(255,255,255);
	private final static RGB black = new RGB(  0,  0,  0);

	
	public RGB getBackground(int column, int row) {
		return white;
	}

	public RGB getForeground(int column, int row) {
		return black;
	}

	public int getSizeX() throws ExportException {
		try {
			return cache.getColumnCount();
		} catch (CacheException e) {
			throw new ExportException("Getting the column count of the matrix got", e);
		}
	}

	public int getSizeY() throws ExportException {
		try {
			return cache.getRowCount();
		} catch (CacheException e) {
			throw new ExportException("Getting the row count of the matrix got", e);
		}
	}
	
	public MatrixType getType(int column, int row) {
		return type;
	}

	public Object getValue(int column, int row) {
		return getCell(column, row);
	}

}
