/*
 * Gives an SWT table a row-number column: the constructor inserts a narrow column at index 0, and
 * the wrapper methods shift each column index by one so callers count data columns from 0. A row's
 * header cell is filled lazily on its first setText through a TableItemWithHeader, with the row
 * index in an italic font on a shaded background; that font is disposed with the table.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableWithRowHeader {
    private Table table;
    private Font rowHeaderFont;

    public static final int rowHeaderBackgroundIndex = SWT.COLOR_WIDGET_LIGHT_SHADOW;

    public TableWithRowHeader(Table table) {
        this.table = table;
        this.rowHeaderFont = FontChanger.getItalicFont(table.getFont(), true);
        new TableColumn(table, SWT.NONE, 0).setWidth(50);

        table.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                rowHeaderFont.dispose();
            }
        });
    }

    public int getColumnCount() {
        return this.table.getColumnCount() - 1;
    }

    /**
     * Returns null past the last row. Each call wraps the row anew with initialized false, so the
     * header cell is written again, with the same values, on its first setText.
     */
    public TableItemWithHeader getItem(int y) {
        return y < this.table.getItemCount() ? new TableItemWithHeader(y) : null;
    }

    public TableColumn getColumn(int x2) {
        return this.table.getColumn(x2 + 1);
    }

    public Table getTable() {
        return this.table;
    }

    /**
     * Converts a table column index to a data column index and back; e.g. table column 3 is data
     * column 2.
     */
    public static int fromTableX(int x) {
        return x - 1;
    }

    public static int toTableX(int x) {
        return x + 1;
    }

    /**
     * Leaves out the header column at table index 0.
     */
    public TableColumn[] getColumns() {
        TableColumn[] oldCols = this.table.getColumns();
        TableColumn[] newCols = new TableColumn[oldCols.length - 1];
        System.arraycopy(oldCols, 1, newCols, 0, newCols.length);
        return newCols;
    }

    public class TableItemWithHeader {
        TableItem item;
        int index;
        boolean initialized = false;

        public TableItemWithHeader(int index) {
            this.item = table.getItem(index);
            this.index = index;
        }

        public String getText(int columnIndex) {
            return this.item.getText(columnIndex + 1);
        }

        public void setText(int x, String text) {
            if (!this.initialized)
                initialize();
            this.item.setText(x + 1, text);
        }

        public void initialize() {
            if (this.initialized == false) {
                // The header shows the 0-based row index, so the first row reads 0.
                this.item.setText(0, String.valueOf(this.index));
                this.item.setBackground(0, table.getDisplay().getSystemColor(rowHeaderBackgroundIndex));
                this.item.setFont(0, rowHeaderFont);
                this.initialized = true;
            }
        }

        public void setBackground(int columnIndex, Color color) {
            this.item.setBackground(columnIndex + 1, color);
        }

        public void setForeground(int columnIndex, Color color) {
            this.item.setForeground(columnIndex + 1, color);
        }
    }
}
