package melrotra.test;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;

/**
 * An item for tests with a given kind and a name given in dotted form.
 */
public class TestReadItem implements IRItem {

	private final ItemType type;

	private final NameAndPackage namePackage;

	public TestReadItem(ItemType type, String namePackageText) {
		this.type = type;
		namePackage = NameAndPackage.fromText(namePackageText);
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public ItemType getItemType() {
		return type;
	}
}
