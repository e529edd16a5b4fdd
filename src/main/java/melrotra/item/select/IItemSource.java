package melrotra.item.select;

import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;

/**
 * A source of items to choose from (templates of a machine, items of a project).
 */
public interface IItemSource {

	ItemType getItemType();

	IRItem[] getItems() throws ItemSourceException;
}
