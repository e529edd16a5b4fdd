package melrotra.gui.trees;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Logger;

import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;

/**
 * The list keeps insertion order for indexes, and the TreeMap finds items by key. Both must always
 * hold the same keys. TreeMap needs comparable keys.
 */
public class ListTreeModel implements INamePackageTreeModel 
{
	private static Logger log = Logger.getLogger("tree");
	
	private Map<NameAndPackage, IRItem> mapItem;
	private List<NameAndPackage> lstNamePackage;
	private List<INamePackageTreeModelListener> lstListener;
	
	/**
	 * Duplicates are not checked here: a repeated name-package appears twice in the list but once
	 * in the map, where the last item wins. No listener is notified.
	 */
	public ListTreeModel(List<IRItem> pItems) throws ModelException
	{	mapItem = new TreeMap<NameAndPackage, IRItem>();
		lstNamePackage = new ArrayList<NameAndPackage>();
		lstListener = new ArrayList<INamePackageTreeModelListener>();
		
		for(IRItem lItem : pItems)
		{	try
			{	NameAndPackage lNamePackage = lItem.getNamePackage();
			
				lstNamePackage.add(lNamePackage);
				mapItem.put(lNamePackage, lItem);
			} catch(RemoteException pExc)	{	throw new ModelException("Getting the name package of a matrix got", pExc);	}
		}//for item
	}//ListTreeModel
	
	/**
	 * Stops at the first failing item; the items before it stay added.
	 */
	public void add(IRItem[] pItems) throws ModelException
	{	for(IRItem lItem : pItems)
		{	add(lItem);
		}//for lItem
	}//add array pItems
	
	/**	Remove completely everything that might have been before.
	*/
	public void clear()
	{	for(NameAndPackage lNamePack : new ArrayList<NameAndPackage>(mapItem.keySet()))
			remove(lNamePack);
	}//clear
	
	
	//-------------------------	Implementation of INamePackageTreeModel	--------------------------

	/**	Extracts the item stored. 
	*	@param pIndex index of the element to extract.
	*	@return the item located at pIndex
	*/
	public IRItem getItem(int pIndex)
	{	NameAndPackage lNamePackage = lstNamePackage.get(pIndex);
	
		// List.get throws IndexOutOfBoundsException for a bad index before this check is reached.
		if(lNamePackage != null)
			return(mapItem.get(lNamePackage));
		else
			return(null);
	}//getItem

	public int getItemsNumber()
	{	return(lstNamePackage.size());	}//getItemsNumber

	public void add(IRItem pItem) throws ModelException
	{	NameAndPackage lNamePackage;
		
		try	{	lNamePackage = pItem.getNamePackage();	}
		catch(RemoteException pExc)	{	throw new ModelException("Extracting the name-package from the item got", pExc);	}
		// A known key goes through update: itemUpdated fires instead of itemAdded, and the list
		// and index stay unchanged.
		if(!mapItem.containsKey(lNamePackage))
		{	// add to the model
			lstNamePackage.add(lNamePackage);
			mapItem.put(lNamePackage, pItem);
			
			// notify the listeners
			for(INamePackageTreeModelListener lListener : lstListener)
				lListener.itemAdded(pItem);
		}
		else
		{	log.warning("The item " + lNamePackage + " was already in the tree. Update it");
			
			update(pItem);
		}
	}//add

	/**	Updates the item with the new version found in pItem
	*	@param pItem to replace 
	*	@throws ModelException if pItem is null or its name-package can't be extracted
	*/
	public void update(IRItem pItem) throws ModelException
	{
		// A known item changes only in the map, so it keeps its position in the list.
		if(pItem != null)
		{	try
			{	NameAndPackage lNamePackage = pItem.getNamePackage();
			
				// An item not yet in the model is added, so the list and the listeners know it.
				if(!mapItem.containsKey(lNamePackage))
				{	add(pItem);
					return;
				}
				// even if an item with the same name already exists, this one replaces it
				mapItem.put(lNamePackage, pItem);
				
				for(INamePackageTreeModelListener lListener : lstListener)
					lListener.itemUpdated(pItem);
			} catch(RemoteException pExc)	{	throw new ModelException("Extracting the name-package from the item got", pExc);	}
		}
		else
			throw new ModelException("Impossible to update a null item in the tree");
	}//update
	
	/**
	 * An unknown key is ignored, and no listener is called.
	 */
	public void remove(NameAndPackage pNamePackage) 
	{	IRItem lItem = mapItem.get(pNamePackage);
	
		if(lItem != null)
		{	// remove from the model
			// The list matches by equals while the map uses compareTo; both must agree for removal
			// to stay in step.
			lstNamePackage.remove(pNamePackage);
			mapItem.remove(pNamePackage);
			
			// notify the listeners
			for(INamePackageTreeModelListener lListener : lstListener)
				lListener.itemRemoved(lItem);
		}
	}//remove
	
	public void addListener(INamePackageTreeModelListener pListener)
	{	lstListener.add(pListener);	}//addListener
	
	public void removeListener(INamePackageTreeModelListener pListener)
	{	lstListener.remove(pListener);	}//removeListener

	
	//-------------------------	other used functions	-----------------------------------
	
	public String[] extractPackages() 
	{	Set<String> lsetPackages = new TreeSet<String>();
	
		for(NameAndPackage lNameAndPackage : lstNamePackage)
			lsetPackages.add(lNameAndPackage.getPackage());
			
		// The TreeSet returns the packages sorted and without duplicates, e.g. dir1.dir2, dir3 for
		// the test items.
		return(lsetPackages.toArray(new String[lsetPackages.size()]));
	}//extractPackages

	/**	Returns the item currently stored whose namepackage is pNamePack or null if it couldn't be found.
	*/
	public IRItem getItem(NameAndPackage pNamePackage) 
	{	if(pNamePackage != null)
		{	return(mapItem.get(pNamePackage));
		}
		else
			return(null);
	}//getItem
	
	/**
	 * Returns -1 when not found.
	 */
	public int getItemIndex(NameAndPackage pNamePackage) 
	{	return(lstNamePackage.indexOf(pNamePackage));
	}//getIndexOf

	/**	Change only the name given to a item.
	*/
	public void rename(NameAndPackage pOldNamePackage, NameAndPackage pNewNamePackage) 
	{	lstNamePackage.remove(pOldNamePackage);
		// The renamed item moves to the end of the list, so its index changes.
		lstNamePackage.add(pNewNamePackage);
		
		IRItem lItem = mapItem.get(pOldNamePackage);
		mapItem.remove(pOldNamePackage);
		mapItem.put(pNewNamePackage, lItem);
		
		for(INamePackageTreeModelListener lListener : lstListener)
			lListener.itemRenamed(lItem, pOldNamePackage);
	}//rename

}//ListTreeModel
