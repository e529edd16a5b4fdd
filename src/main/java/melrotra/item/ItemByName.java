package melrotra.item;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melrotra.item.select.IItemSource;
import melrotra.item.select.ItemSourceException;
import melrotra.remote.ri.IRItem;

/**
 * Finds the items of a source by their simple name (without package). The items are read once, at construction.
 */
public class ItemByName {

	private final Map<String, List<IRItem>> mapByName = new HashMap<String, List<IRItem>>();

	public ItemByName(IItemSource source) throws ItemSourceException {
		try {
			for (IRItem item : source.getItems()) {
				String name = item.getNamePackage().getName();
				List<IRItem> list = mapByName.get(name);
				if (list == null) {
					list = new ArrayList<IRItem>();
					mapByName.put(name, list);
				}
				list.add(item);
			}
		} catch (RemoteException e) {
			throw new ItemSourceException("Reading the names of the items of type " + source.getItemType() + " got",
					e);
		}
	}

	/**
	 * @return the items whose simple name is name, or null when there is none
	 */
	public List<IRItem> getItemsWithName(String name) {
		return mapByName.get(name);
	}
}
