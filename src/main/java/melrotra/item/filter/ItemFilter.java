package melrotra.item.filter;

import melrotra.remote.ri.IRItem;

/**
 * Decides which items a chooser offers.
 */
public abstract class ItemFilter {

	public abstract boolean isValid(IRItem item);
}
