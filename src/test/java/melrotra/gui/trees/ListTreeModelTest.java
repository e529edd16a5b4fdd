/*
 * JUnit tests for ListTreeModel. Each test builds a fresh model from the same three test items, so
 * counts and positions are known ahead of time.
 */
package melrotra.gui.trees;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import melrotra.item.NameAndPackage;
import melrotra.remote.ri.IRItem;
import melrotra.test.TestItem;

import org.junit.Assert;
import org.junit.Test;

public class ListTreeModelTest 
{
	/**
	 * The list order fixes the indexes: dir1.dir2.a is 0, dir3.b is 1 and dir1.dir2.c is 2.
	 */
	private static ListTreeModel buildInitialModel() throws ModelException
	{	List<IRItem> lInit = Arrays.asList(new TestItem("dir1.dir2.a"), new TestItem("dir3.b"),
				new TestItem("dir1.dir2.c"));
	
		return(new ListTreeModel(lInit));
	}//buildInitialModel
	
	@Test
	public void testGetItemInt() throws ModelException, RemoteException 
	{	Assert.assertEquals("dir3.b", buildInitialModel().getItem(1).getNamePackage().toString());
	}//testGetItemInt

	@Test
	public void testGetItemsNumber() throws ModelException 
	{	Assert.assertEquals(buildInitialModel().getItemsNumber(), 3L);
	}//testGetItemsNumber

	@Test
	public void testGetItemNameAndPackage() throws ModelException, RemoteException 
	{	ListTreeModel lmodel = buildInitialModel();
		String lNamePackage = "dir3.b";
		Assert.assertEquals(lmodel.getItem(NameAndPackage.fromText(lNamePackage)).getNamePackage().toString(), lNamePackage);
	}//testGetItemNameAndPackage

	@Test
	public void testGetItemIndex() throws ModelException 
	{	Assert.assertEquals(buildInitialModel().getItemIndex(NameAndPackage.fromText("dir3.b")), 1L);
	}//testGetItemIndex

	/**
	 * Updating an item the model does not hold yet adds it, so it is counted and has an index.
	 */
	@Test
	public void testUpdateUnknownItemAddsIt() throws ModelException 
	{	ListTreeModel lModel = buildInitialModel();
		// dir4.d is not yet in the model, so update falls through to add, which appends it and
		// notifies any listeners.
		lModel.update(new TestItem("dir4.d"));
		Assert.assertEquals(4, lModel.getItemsNumber());
		// The item is appended after the three initial ones, so its index is 3 and the count
		// becomes 4.
		Assert.assertEquals(3, lModel.getItemIndex(NameAndPackage.fromText("dir4.d")));
	}//testUpdateUnknownItemAddsIt

}//ListTreeModelTest
