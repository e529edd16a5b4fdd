package melrotra.gui.util.virtualtable;

/**
 * The rows behind an SWT.VIRTUAL table, read as texts.
 */
public interface IVirtualTable {
	int getColumnCount() throws VirtualTableException;

	/** The cell texts of one row. */
	String[] getRow(int rowIndex) throws VirtualTableException;

	int getRowCount() throws VirtualTableException;
}
