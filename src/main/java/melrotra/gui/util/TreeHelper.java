/*
 * Sets the expanded state of every tree item at every depth, recursing into each item's children
 * after setting the item itself.
 */
package melrotra.gui.util;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeHelper {

    public static void expandAll(TreeItem[] treeItems, boolean expanded) {
        for (TreeItem item : treeItems) {
            item.setExpanded(expanded);
            expandAll(item.getItems(), expanded);
        }
    }

    public static void expand(Tree tree, boolean expanded) {
        expandAll(tree.getItems(), expanded);
    }
}
