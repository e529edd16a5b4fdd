package melrotra.gui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TypedListener;

/**
 * ToolBar with drop down menu listing hidden ToolItems at right edge via
 * clones.
 */
public class ToolBarWithMenu {
    private ToolBar       toolBar;
    private Composite     parent;
    /**
     * A null width and a count of -1 both force the next rebuild.
     */
    private Integer       lastParentWidth = null;
    private Menu          mnuToolBar;
    private ToolItemMenuAdapter menuListener = null;
    private int           lastNonVisibleToolItemCount = -1;

    public ToolBarWithMenu(Composite parent, int style) {
        this.parent = parent;
        this.toolBar = new ToolBar(parent, style);                

        // Item 0 is always the overflow drop-down. Every loop over items starts at 1 to skip it.
        final ToolItem newTopMenuItem = new ToolItem(this.toolBar, SWT.DROP_DOWN);
        final ControlAdapter resizeListener = new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                rebuildMenu(newTopMenuItem);
            }};
        this.toolBar.addControlListener(resizeListener);
        this.toolBar.addDisposeListener(new DisposeListener(){
            public void widgetDisposed(DisposeEvent e) {
                // The overflow menu belongs to the shell, so it goes with the tool bar.
                if (mnuToolBar != null)
                    mnuToolBar.dispose();
                toolBar.removeControlListener(resizeListener);}});
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    /**
     * @return Items excluded first top menu item
     */
    public ToolItem[] getItems() {
        // Leaves out the overflow item at index 0.
        int size = this.toolBar.getItemCount()-1;
        ToolItem[] oldItems = this.toolBar.getItems();
        ToolItem[] newItems = new ToolItem[size];
        System.arraycopy(oldItems, 1, newItems, 0, newItems.length);
        return newItems;
    }
    
    public void forceRebuildMenu() {
        // Resets both caches so the next rebuild cannot be skipped.
        this.lastNonVisibleToolItemCount = -1;
        this.lastParentWidth = null;
        rebuildMenu(this.toolBar.getItem(0));
    }
    
    private int calcNonVisibleToolItemCount() {
        int ret = 0;
        for (int i = 1; i < this.toolBar.getItemCount(); i++) {
            ToolItem item = this.toolBar.getItem(i);
            // Separators are never counted or cloned.
            if (isActiveToolItem(item) && isNotTotallyVisible(item))
                ret++;
        }
        return ret;
    }

    private boolean isActiveToolItem(ToolItem item) {
        return (item.getStyle() & SWT.SEPARATOR) == 0;
    }

    /**
     * Creates a new menu and listener on every call. The caller must dispose the previous menu and
     * detach the previous listener first.
     */
    private void cloneToolItemsStructure(Composite composite, ToolItem topMenuItem) {
        // Create drop down menu
        mnuToolBar = new Menu(composite.getShell(), SWT.POP_UP);
        menuListener = new ToolItemMenuAdapter(topMenuItem, mnuToolBar, this.toolBar);
        topMenuItem.addSelectionListener(menuListener); // Add listener on top menu item to cascade menu

        // Fill drop down menu with cloned items
        for (int i = 1; i < this.toolBar.getItemCount(); i++) {
            ToolItem item = toolBar.getItem(i);
            if (isActiveToolItem(item) && isNotTotallyVisible(item))
                cloneSingleItem(composite, mnuToolBar, item);
        }

        // no items - then disable menu item
        topMenuItem.setEnabled(mnuToolBar.getItemCount() > 0);
    }

    /**
     * Clone tool item as menu item
     * 
     * @param composite
     * @param menu
     * @param originalToolItem
     */
    public static void cloneSingleItem(Composite composite, Menu menu, ToolItem originalToolItem) {
        // Build proper tool item on drop down menu on each menu item
        MenuItem mi;
        // Drop-down tool items become cascade entries. All others become push entries.
        if ((originalToolItem.getStyle() & SWT.DROP_DOWN) != 0)
            mi = buildMenuItemForDropDownToolItem(composite, menu, originalToolItem);
        else          
            mi = buildMenuItemForStandardToolItem(menu, originalToolItem);
        
        mi.setText(originalToolItem.getText());
        // Only disabling is copied, because new menu items start enabled.
        if (!originalToolItem.isEnabled())
            mi.setEnabled(false);

        if (originalToolItem.getImage() != null)
            mi.setImage(originalToolItem.getImage());
    }

    /**
     * @param menu
     * @param originalToolItem
     * @return proper menu item
     */
    private static MenuItem buildMenuItemForStandardToolItem(Menu menu, final ToolItem originalToolItem) {
        MenuItem mi;
        mi = new MenuItem(menu, SWT.PUSH);
        mi.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // toggle selection of original tool item
                originalToolItem.setSelection(!originalToolItem.getSelection());                    
                // rise selection action from menu item to original tool item
                for (Listener listener : originalToolItem.getListeners(SWT.Selection)) {
                    ((SelectionListener) ((TypedListener) listener).getEventListener()).widgetSelected(e);
                }
            }});
        return mi;
    }

    /**
     * @param composite
     * @param menu
     * @param originalToolItem
     * @return menu item - drop down button with menu cascaded from original drop
     *         down tool item popup menu
     */
    private static MenuItem buildMenuItemForDropDownToolItem(Composite composite, Menu menu, ToolItem originalToolItem) {
        MenuItem mi;
        mi = new MenuItem(menu, SWT.CASCADE);
        for (Listener listener : originalToolItem.getListeners(SWT.Selection)) {
            SelectionListener sl = (SelectionListener) ((TypedListener) listener)
                    .getEventListener();
            // Only listeners that expose a menu give a submenu. If several do, the last one wins.
            // If none does, the cascade entry has no menu.
            if (sl instanceof IHasMenu) {
                Menu subMenuFromOriginalDropDownToolItem = ((IHasMenu) sl)
                        .getMenu();
                Menu cascadeMenu = cascadeMenuFromPopupMenu(composite,
                        subMenuFromOriginalDropDownToolItem);
                mi.setMenu(cascadeMenu);
            }
        }
        return mi;
    }

    /**
     * Only the right edge is checked. An item that sticks out even partly counts as hidden. For
     * example, x 180 and width 30 against a client width of 200 gives 210 > 200, so it is hidden.
     */
    private boolean isNotTotallyVisible(ToolItem item) {
        Rectangle geo = item.getBounds();
        Rectangle parentArea = toolBar.getClientArea();
        return geo.x + geo.width > parentArea.width;
    }

    /**
     * Build real cascaded jump up list
     * 
     * @param composite -
     *            parent thru cascaded menu will build
     * @param subMenuOfMenu
     * @return cascaded jump up list
     */
    private static Menu cascadeMenuFromPopupMenu(Composite composite,
            Menu subMenuOfMenu) {
        MenuItem[] subItems = subMenuOfMenu.getItems();
        // Copies only the first level of text, images and Selection listeners. The same listener
        // objects receive events from the copies.
        Menu subMenuOfMenuClone = new Menu(composite.getShell(), SWT.DROP_DOWN);
        for (MenuItem subItem : subItems) {
            MenuItem subMenuItem = new MenuItem(subMenuOfMenuClone, SWT.NONE);
            subMenuItem.setText(subItem.getText());
            subMenuItem.setImage(subItem.getImage());
            for (Listener originalListener : subItem
                    .getListeners(SWT.Selection)) {
                subMenuItem.addListener(SWT.Selection, originalListener);
            }
        }
        return subMenuOfMenuClone;
    }

    private void rebuildMenu(ToolItem item) {
        int parentWidth = parent.getSize().x;
        // Skips work while the parent width is unchanged. Even after a width change, the menu is
        // rebuilt only when the number of hidden items changes.
        if (lastParentWidth == null || parentWidth != lastParentWidth) {
            int newNonVisibleToolItemCount = calcNonVisibleToolItemCount();
            if (newNonVisibleToolItemCount != this.lastNonVisibleToolItemCount) {
                if (mnuToolBar != null) {
                    // Detached before disposal so that the top item does not keep opening a
                    // disposed menu.
                    if (this.menuListener != null)
                        item.removeSelectionListener(menuListener);
                    mnuToolBar.dispose();
                }
                cloneToolItemsStructure(parent, item);
                lastNonVisibleToolItemCount = newNonVisibleToolItemCount;
            }
            lastParentWidth = parentWidth;
        }
    }
}
