/*
 * Offers a machine's templates as an item source: the item type is always TEMPLATE, and each
 * getItems call reads the templates from the machine again.
 */
package melrotra.item.select;

import java.rmi.RemoteException;

import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.machine.IRMachine;

/**
 * The templates of a machine, as a source of items to choose from.
 */
public class TemplatesSource implements IItemSource {

	private final IRMachine machine;

	public TemplatesSource(IRMachine machine) throws ItemSourceException {
		this.machine = machine;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.TEMPLATE;
	}

	@Override
	public IRItem[] getItems() throws ItemSourceException {
		try {
			return machine.getTemplates();
		} catch (RemoteException e) {
			// A remote failure is wrapped, so callers only handle ItemSourceException.
			throw new ItemSourceException("Reading the templates of the machine got", e);
		}
	}
}
