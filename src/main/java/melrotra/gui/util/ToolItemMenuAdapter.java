package melrotra.gui.util;

import melrotra.item.type.Side;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Set menu as dropdown for the toolItem 
 */
public class ToolItemMenuAdapter extends SelectionAdapter implements IHasMenu {
    private ToolItem     toolItem;
    private final Menu   menu;
    private final Control control;

    public ToolItemMenuAdapter(ToolItem toolItem, Menu menu, Control control) {
        this.toolItem = toolItem;
        this.menu = menu;
        this.control = control;
    }

    /**
     * Opens the menu just below the tool item.
     */
    public void widgetSelected(SelectionEvent event) {
        setMenuByWidget(toolItem.getBounds(), menu, control, Side.BOTTOM);
    }

    /**
     * Generic method - shows a menu dropdown relative to a given widget
     * 
     * @param <W>
     *            Type of given widget
     * @param widget
     *            bounds of the widget to draw the menu relative to
     * @param side
     *            side of the widget to draw the menu on
     * @param menu
     *            the menu instance to display
     */
    public static <W> void setMenuByWidget(Rectangle widget, Menu menu, Control control, Side side) {
        // Any side other than BOTTOM is handled as RIGHT.
        Point location;
        if (side == Side.BOTTOM)
            location = new Point(widget.x, widget.y + widget.height);
        else 
            // Side.RIGHT
            location = new Point(widget.x + widget.width, widget.y);

        // The widget bounds must be relative to control, because they are converted to display
        // coordinates through it. For a tool item, control is its ToolBar.
        Point displayLocation = control.toDisplay(location);

        menu.setLocation(displayLocation.x, displayLocation.y);
        menu.setVisible(true);
    }

    public Menu getMenu() {
        return menu;
    }
}
