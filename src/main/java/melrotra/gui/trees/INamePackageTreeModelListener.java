/*
 * Callbacks a tree model sends after it adds, updates, removes or renames an item, with the old
 * name on a rename.
 */
package melrotra.gui.trees;

import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;

public interface INamePackageTreeModelListener 
{
	public void itemAdded(IRItem pItem);
	public void itemUpdated(IRItem pItem);
	public void itemRemoved(IRItem pItem);
	public void itemRenamed(IRItem pItem, NameAndPackage pOldName);
	
}//INamePackageTreeModelListener
