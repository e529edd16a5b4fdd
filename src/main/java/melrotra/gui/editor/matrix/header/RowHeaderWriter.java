/*
 * Writes a vector of labels into column 0 of the table's rows. When the vector has more labels
 * than the table has rows, it asks the user whether to append rows. The verifier is used only to
 * supply the default value for the new cells.
 */
package melrotra.gui.editor.matrix.header;

import melrotra.gui.editor.matrix.addremove.AddRowsOrColumns;
import melrotra.gui.editor.matrix.type.AddWhere;
import melrotra.gui.editor.matrix.verifier.IMatrixVerifier;
import melrotra.gui.util.MessageBoxHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

public class RowHeaderWriter implements IHeaderWriter {

    private Table matrixTable;
    private IMatrixVerifier verifier;

    public RowHeaderWriter(Table matrixTable, IMatrixVerifier verifier) {
        this.matrixTable = matrixTable;
        this.verifier = verifier;
    }

    // see comments at java doc for column header
    public void writeHeader(String[][] rawdata) {
        // start with the biggest size
        String[] headers = rawdata[0];
        int max = headers.length;
        int rowCount = matrixTable.getItemCount();
        // Example: 7 labels and 4 rows gives add = 3. On YES, three rows are added and all 7
        // labels are written; on NO, only the first 4 are written.
        if (max > rowCount) {
            if (MessageBoxHandler.show(matrixTable.getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO,
                    "Close Editor", // TODO this message is confusing...there is too many "dest size"
                    "The vector to use as a header contains more items that the header " +
                    "has now. Add them?") == SWT.YES) {
                // Increase the capacity of the header
                int add = max - rowCount;
                max = rowCount + add;
                AddRowsOrColumns.addNRows(rowCount - 1,
                        add, AddWhere.AFTER, matrixTable, verifier.getDefaultValue());

            } else {
                max = rowCount;
            }
        }
        for (int i = 0; i < max; i++) {
            // Column 0 holds the row header. When the vector is shorter than the table, the rows
            // after it keep their old text.
            matrixTable.getItem(i).setText(0, headers[i]);
        }
    }
}
