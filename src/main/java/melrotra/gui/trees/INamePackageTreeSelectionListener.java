/*
 * Callbacks for when an item of the tree is selected or double-clicked.
 */
package melrotra.gui.trees;

import melrotra.remote.ri.IRItem;

public interface INamePackageTreeSelectionListener 
{
	public void selected(IRItem pItem);
	public void doubleClicked(IRItem pItem);
	
}//INamePackageTreeSelectionListener
