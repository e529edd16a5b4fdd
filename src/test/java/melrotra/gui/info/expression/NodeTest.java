/*
 * JUnit tests checking that Node returns the children, item and id it was built with, using
 * TestReadItem items.
 */
package melrotra.gui.info.expression;

import java.rmi.RemoteException;
import java.util.Arrays;

import melrotra.item.type.ItemType;
import melrotra.remote.ri.IRItem;
import melrotra.test.TestReadItem;

import org.junit.Assert;
import org.junit.Test;

public class NodeTest {

	@Test
	public void testGetChildren() {
		Node node = makeTestNode();
		node.setChildren(Arrays.asList(new Node[] {
				new Node(24, new TestReadItem(ItemType.MATRIX,"dir4"), false)}));
		// Children come from a fixed-size Arrays.asList list; only the first child's id is
		// checked.
		Assert.assertEquals(node.getChildren().get(0).getId(), 24);
	}
	
	/**
	 * Shared fixture: an expandable matrix node with id 12 whose item's name-and-package text is
	 * dir1.dir2.
	 */
	private Node makeTestNode() {
		return new Node(12, new TestReadItem(ItemType.MATRIX,"dir1.dir2"),true);
	}

	@Test 
	public void testGetItem() throws RemoteException {
		IRItem item = makeTestNode().getItem();
		Assert.assertEquals(item.getNamePackage().toString(), "dir1.dir2");
		Assert.assertEquals(item.getItemType(), ItemType.MATRIX);
	}
	
	@Test
	public void testGetId() {
		Assert.assertEquals(makeTestNode().getId(),12);
	}
}
