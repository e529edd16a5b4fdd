/*
 * An indexed collection of items keyed by name and package, with listeners a tree view can
 * register.
 */
package melrotra.gui.trees;

import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;

public interface INamePackageTreeModel 
{
	public IRItem getItem(int pIndex);

	public int getItemsNumber();
	
	public void add(IRItem pItem) throws ModelException;
	public void remove(NameAndPackage pNamePackage);
	
	public void addListener(INamePackageTreeModelListener pListener);
	public void removeListener(INamePackageTreeModelListener pListener);
	
	/**
	 * Gives the position usable with getItem(int).
	 */
	public int getItemIndex(NameAndPackage pNamePackage);

}//INamePackageTreeModel
