/*
 * Lets the user pick a rectangular block of cells in an SWT table by dragging from one cell to
 * another, with shift-click moving the end of a finished block. Mouse down fixes the anchor in
 * cellFrom. Mouse moves rebuild rectToFill and clear the affected rows, and the SetData listener
 * repaints them with the selection color. Mouse up stores the end cell in cellTo, after which
 * getSelection reports the block.
 */
package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableWithCellSelection {
    private Color      selectedColor;
    /**
     * Anchor cell, with the column in x and the row in y; null when the press missed every cell,
     * which disables dragging.
     */
    private Point      cellFrom        = null;
    /**
     * End cell set on mouse up; while it is null and cellFrom is set, mouse moves keep extending
     * the block.
     */
    private Point      cellTo          = null;
    private Point      cellPrevious    = null;
    private Point      cellCurrent     = null;
    private Table      table;
    /**
     * Block being painted, in cells: x and width are columns, y and height are rows; null means
     * nothing is painted.
     */
    private Rectangle  rectToFill      = null;

    public TableWithCellSelection(Table table) {
        this.table = table;
        this.selectedColor = table.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
        setListeners();
    }

    private void setListeners() {
        table.addListener(SWT.EraseItem, new Listener() {
            public void handleEvent(Event event) {
                // Removes a row's native highlight from both the table and this paint pass, so
                // only the cell backgrounds show the selection.
                if ((event.detail & SWT.SELECTED) != 0) {
                    table.deselect(table.indexOf((TableItem)event.item));
                    event.detail &= ~SWT.SELECTED;
                }
            }
        });

        table.addListener(SWT.SetData, new Listener() {
            public void handleEvent(Event event) {
                if (rectToFill == null)
                    return;

                TableItem item = (TableItem)event.item;
                int rowNdx2Paint = table.indexOf(item);
                int xFrom = rectToFill.x;
                int xTo = xFrom + rectToFill.width;
                int yFrom = rectToFill.y;
                int yTo = yFrom + rectToFill.height;

                // Paint only elements in calculate rectangle
                if (rowNdx2Paint < yFrom || rowNdx2Paint >= yTo)
                    return;

                // Colors columns xFrom to xTo-1; e.g. rectToFill (1,4,2,3) colors columns 1 and 2
                // of rows 4 to 6.
                for (int xPainted = xFrom; xPainted < xTo; xPainted++) {
                    item.setBackground(xPainted, selectedColor);
                }
            }
        });

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                if (e.button != 1) // Only left button to be processes
                    return;

                if ((e.stateMask & SWT.SHIFT) != 0 && cellFrom != null && cellTo != null) {
                    // draw - don't set "from".
                    cellPrevious = TableSelection.columnAndRowFromPointForFullSelectionTable(table, e.x, e.y);
                    // A click outside every cell keeps the end of the finished selection.
                    if (cellPrevious == null)
                        cellPrevious = cellTo;
                    rectToFill = buildRectangle(cellPrevious);
                    table.clearAll();
                    table.redraw();
                } else {
                    // new selection "from"
                    if (cellFrom != null && cellPrevious != null) {
                        rectToFill = null;
                        table.clearAll();
                        table.redraw();
                    }
                    cellFrom = TableSelection.columnAndRowFromPointForFullSelectionTable(table, e.x, e.y);
                    cellPrevious = null;
                }
                // Resetting the end puts the tracker back into drag mode, so a following move
                // extends from the anchor.
                cellTo = null;
            }

            @Override
            public void mouseUp(MouseEvent e) {
                // A click without moving ends at the anchor cell itself, which gives a one-cell
                // selection.
                if (cellFrom != null) {
                    // Mouse dragg finished, outside every cell at the last cell the drag reached
                    Point cell = TableSelection.columnAndRowFromPointForFullSelectionTable(table, e.x, e.y);
                    cellTo = cell != null ? cell : cellPrevious;
                }
            }
        });

        // dragg
        table.addMouseMoveListener(new MouseMoveListener() {
            public void mouseMove(MouseEvent event) {
                if (cellFrom != null && cellTo == null) {
                    cellCurrent = TableSelection.columnAndRowFromPointForFullSelectionTable(table, event.x, event.y);
                    // Only a change of cell triggers work, so moves inside one cell cause no
                    // repaint.
                    if (cellCurrent != null && !cellCurrent.equals(cellPrevious)) {
                        Rectangle prevRect = rectToFill;
                        rectToFill = buildRectangle(cellCurrent);
                        if (prevRect != null) {
                            // Clearing the union of the old and new blocks also repaints rows the
                            // block just left when it shrinks; clear takes inclusive start and end
                            // rows.
                            Rectangle union = combine(rectToFill, prevRect);
                            table.clear(union.y, union.y + union.height - 1);
                        } else {
                            table.clear(rectToFill.y, rectToFill.y + rectToFill.height - 1);
                        }
                        table.redraw();
                        cellPrevious = cellCurrent;// process next point
                    }
                }
            }
        });
    }

    /**
     * @param lhs
     * @param rhs
     * @return combined rectangle
     */
    private Rectangle combine(Rectangle lhs, Rectangle rhs) {
        int xFrom = lhs.x;
        int yFrom = lhs.y;
        int xTo = lhs.x + lhs.width;
        int yTo = lhs.y + lhs.height;

        if (rhs.x < xFrom)
            xFrom = rhs.x;
        if (rhs.y < yFrom)
            yFrom = rhs.y;
        if (rhs.x + rhs.width > xTo)
            xTo = rhs.x + rhs.width;
        if (rhs.y + rhs.height > yTo)
            yTo = rhs.y + rhs.height;

        // Smallest rectangle holding both; e.g. (0,3,3,3) and (1,2,2,2) give (0,2,3,4).
        return new Rectangle(xFrom, yFrom, xTo - xFrom, yTo - yFrom);
    }

    /**
     * @param cell
     * @return rectangle between cellFrom and given point
     */
    private Rectangle buildRectangle(Point cell) {
        // Orders the anchor and the cell on each axis and counts both ends, so cellFrom (2,5) and
        // cell (0,3) give (0,3,3,3); cellFrom must be set.
        int xFrom, xTo, yFrom, yTo;
        if (cell.x < cellFrom.x) {
            xFrom = cell.x;
            xTo = cellFrom.x;
        } else {
            xFrom = cellFrom.x;
            xTo = cell.x;
        }
        if (cell.y < cellFrom.y) {
            yFrom = cell.y;
            yTo = cellFrom.y;
        } else {
            yFrom = cellFrom.y;
            yTo = cell.y;
        }
        return new Rectangle(xFrom, yFrom, xTo - xFrom + 1, yTo - yFrom + 1);
    }

    /**
     * Null until mouse up has finished a drag or shift-click; afterwards it is the inclusive block
     * from the anchor to the end.
     */
    public Rectangle getSelection() {
        if (cellTo != null) 
            return buildRectangle(cellTo);
        return null;
    }
}
