package melrotra.item.select;

import java.rmi.RemoteException;

import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.IRProject;

/**
 * The items of one type of a project, as a source of items to choose from.
 */
public class ProjectItemsSource implements IItemSource {

	private final IRProject project;

	private final ItemType type;

	public ProjectItemsSource(IRProject project, ItemType type) throws ItemSourceException {
		this.project = project;
		this.type = type;
	}

	@Override
	public ItemType getItemType() {
		return type;
	}

	@Override
	public IRItem[] getItems() throws ItemSourceException {
		try {
			return project.getItems(type);
		} catch (RemoteException e) {
			throw new ItemSourceException("Reading the items of type " + type + " of the project got", e);
		}
	}
}
