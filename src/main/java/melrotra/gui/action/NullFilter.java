/*
 * Item filter accepting every item, so nothing is filtered out.
 */
package melrotra.gui.action;

import melrotra.item.filter.ItemFilter;
import melrotra.remote.ri.IRItem;

final class NullFilter extends ItemFilter
{
	@Override
	public boolean isValid (IRItem item)
	{
		return true;
	}
}
