package melrotra.gui.editor.matrix.header;

import melrotra.gui.editor.matrix.addremove.AddRowsOrColumns;
import melrotra.gui.editor.matrix.type.AddWhere;
import melrotra.gui.editor.matrix.verifier.IMatrixVerifier;
import melrotra.gui.util.MessageBoxHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

/**
 * Writes the first row of rawdata as column titles, starting at table column firstColumn. Columns
 * before firstColumn are never touched. rawdata must hold at least one row.
 */
public class ColumnHeaderWriter implements IHeaderWriter{

    private Table matrixTable;
    private IMatrixVerifier verifier;
    private final int firstColumn;

    public ColumnHeaderWriter(Table matrixTable, IMatrixVerifier verifier, int firstColumn) {
        this.matrixTable = matrixTable;
        this.verifier = verifier;
        this.firstColumn = firstColumn;
    }

    public void writeHeader(String[][] rawdata) {
        writeColumnHeader(rawdata);
    }

    /*
     * There are three cases:
     * source size <= destination max size (= dest size if it grow disallowed)
     *     Example: (vector size = 5, dest size = 10 or 7, no growing):
     *          A B C D E F
     *     =>   5 4 3 2 1
     *         ------------
     *     =>  A B C D E * * *
     * source size > destination max size
     *     Example: (vector size = 7, dest size = 6 or 3, no growing)
     *          A   B   C   D   E
     *     =>   8   7   6   5   4    3
     *          +---+---+---+---+---+-----+
     *     =>   |   |   |   |   |   |     |
     *     =>   A   B   C   D   E
     * source size > destination max size && growing is allowed
     *     Example: (vector size = 5, dest size 3)
     *          A C D F G
     *     =>   5 4 3 2 1
     *         ------------
     *          A C D F G
     *     =>   5 4 3 2 1
     *         =============>
     *     =>   A C D F G * *
     */
    private void writeColumnHeader(String[][] rawdata) {
        // Start with the biggest size
        String[] headers = rawdata[0];
        int max = headers.length;
        // Only columns from firstColumn onward are header slots; e.g. 8 table columns with
        // firstColumn 1 give 7 slots.
        int columnCount = matrixTable.getColumnCount() - firstColumn;
        if (max > columnCount) {
            // A longer vector lets the user choose between growing the table and truncating the
            // header.
            if (MessageBoxHandler.show(matrixTable.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                    "Close Editor", // TODO this message is confusing...there is too many "dest size"
                    "The vector to use as header contains more items that the header " +
                    "has now. Add them?") == SWT.YES) {
                // Increase the capacity of the header
                int add = max - columnCount;
                // add is max - columnCount, so max keeps its value; e.g. 9 items and 7 slots give
                // add 2 and max 9.
                max = columnCount + add;
                // The anchor is the last existing table column; e.g. 7 slots and firstColumn 1
                // give anchor 7.
                AddRowsOrColumns.addNColumns(
                        columnCount + firstColumn - 1, // + and - 1, so that "add" is added at the end
                        add, AddWhere.AFTER, matrixTable,
                        verifier.getDefaultCellWidth(), verifier.getDefaultValue());
            } else {
                // Declining drops the surplus items instead of writing them.
                max = columnCount;
            }
        }
        // A shorter vector leaves the remaining columns with their old text.
        for (int i = 0; i < max; i++) {
            matrixTable.getColumn(i + firstColumn).setText(headers[i]);
        }
    }
}
