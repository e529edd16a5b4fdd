package melrotra.gui.trees;

import java.rmi.RemoteException;

import melrotra.gui.util.MessageBoxAndLog;
import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;

/** It listens to changes in the partial name written in a PartialNameSelector and selects
 *  the corresponding items in the tree.
 */
public class TreeSelectorListener implements PartialNameSelector.IPartialNameListener {
	/** Tree to control. */
	private NamePackageTree tree;
	
	/** Tree model. */
	private INamePackageTreeModel model;
	
//-------------------------------------------------------------------------------------------------

	public TreeSelectorListener(NamePackageTree tree, INamePackageTreeModel model) {
		this.tree = tree;
		this.model = model;
	}

//-------------------------------------------------------------------------------------------------

	/** It selects the first item of the tree whose NameAndPackage toString contains name.
	 *  The search begins after the selected item, if any, and wraps around to the beginning.
	 */
	private void selectNextItemInTreeMatchingName(String name) {
		try {
			int searchStartIdx;
			IRItem selectedItem = tree.getSelectedItem();
	
			/// Get the firstIndex of the search
			if (selectedItem != null) {
				// One past the selected item, so repeated searches with the same text step through
				// all matches. The selected item itself is checked last.
				searchStartIdx = model.getItemIndex(selectedItem.getNamePackage()) + 1;
			} else {
				searchStartIdx = 0;
			}
			
			// With no items the loop does not run and the selection is left unchanged.
			int nItems = model.getItemsNumber();
			
			for (int i = 0; i < nItems; i++) {
				int idx = searchStartIdx + i;
				// One subtraction is enough while the selected item's index is below nItems.
				// Example: with 5 items and selected index 3, the search visits 4, 0, 1, 2, 3.
				if (idx >= nItems) {
					idx -= nItems;
				}
				NameAndPackage iNamePackage = model.getItem(idx).getNamePackage();
				
				// An empty name is contained in every string, so it selects the next item.
				if (iNamePackage.toString().contains(name)) {
					tree.selectItem(iNamePackage);
					return;
				}
			}		
		} catch (RemoteException e) {
			// A failed remote call is reported to the user, and the selection stays as it was.
			MessageBoxAndLog.show(tree.getShell(), "Tree selection", "Selecting the tree item matching the name " + name + " got", e);
		}
	}
	
//-------------------------------------------------------------------------------------------------

	/** The partial name has changed. This makes the tree select the next item whose NameAndPackage
	 *  toString() contains the input partial name.
	 */
	public void partialNameChanged(String partialName) {
		selectNextItemInTreeMatchingName(partialName);
	}
}
