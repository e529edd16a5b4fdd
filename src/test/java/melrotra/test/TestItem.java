package melrotra.test;

import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;

/**
 * A matrix item for tests that has only a name, given in dotted form.
 */
public class TestItem implements IRItem {

	private final NameAndPackage namePackage;

	public TestItem(String namePackageText) {
		namePackage = NameAndPackage.fromText(namePackageText);
	}

	public NameAndPackage getNamePackage() {
		return namePackage;
	}

	public ItemType getItemType() {
		return ItemType.MATRIX;
	}
}
