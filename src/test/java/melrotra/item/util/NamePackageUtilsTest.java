/*
 * buildNamePackageSequence joins the dotted names of a list of items with the given separator, and
 * a converter shapes each item. ItemToSimpleText gives the bare dotted name, and ItemToLink gives
 * an HTML anchor whose href is the item type and the name joined by a colon.
 */
package melrotra.item.util;

import java.rmi.RemoteException;
import java.util.Arrays;

import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;
import melrotra.test.TestReadItem;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the item name sequences shown in message boxes.
 */
public class NamePackageUtilsTest {

	@Test
	public void testSequences() throws RemoteException {
		IRItem[] items = { new TestReadItem(ItemType.FUNCTION, "pkg.f1"), new TestReadItem(ItemType.TIMER, "t2") };
		// No separator trails the last item, and a name without a package prints with no dot.
		Assert.assertEquals("pkg.f1\nt2", NamePackageUtils.buildNamePackageSequence(Arrays.asList(items), '\n',
				new NamePackageUtils.ItemToSimpleText()));
		Assert.assertEquals("<a href=\"FUNCTION:pkg.f1\">pkg.f1</a>,<a href=\"TIMER:t2\">t2</a>",
				NamePackageUtils.buildNamePackageSequence(Arrays.asList(items), ',', new NamePackageUtils.ItemToLink()));
	}
}
