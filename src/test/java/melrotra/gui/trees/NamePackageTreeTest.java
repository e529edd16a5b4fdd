/*
 * Tests the project trees of the fixture. It covers package nodes nested by the dot-separated
 * parts of a name and the partial-name search that steps the selection from match to match. It
 * also checks that emptying a package removes its node, that the first item is drawn on a fresh
 * user home, and that turning every tree off still leaves the function tree visible.
 */
package melrotra.gui.trees;

import melrotra.gui.project.ProjectGUIFixture;
import melrotra.gui.project.ProjectGUITestBase;
import melrotra.item.NameAndPackage;
import melrotra.item.type.ItemType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Assert;
import org.junit.Test;

/** The project trees: items under their packages, the partial-name search and the tree buttons. */
public class NamePackageTreeTest extends ProjectGUITestBase {
	/**
	 * Types into the first child Text of the tree's PartialNameSelector and fires DefaultSelection
	 * on it, as Enter would.
	 */
	private void search(NamePackageTree tree, String text) {
		for (Control child : tree.getChildren()) {
			if (child instanceof PartialNameSelector) {
				Text txt = (Text) ((PartialNameSelector) child).getChildren()[0];
				txt.setText(text);
				txt.notifyListeners(SWT.DefaultSelection, null);
			}
		}
	}

	@Test
	public void testFindByPartOfName() throws Exception {
		// Gives the tree a → b → m1, a → m2 and c → m3.
		fixture.matrix("a.b.m1", 1);
		fixture.matrix("a.m2", 2);
		fixture.matrix("c.m3", 3);
		NamePackageTree tree = fixture.tree(ItemType.MATRIX);
		// Top level is sorted with "a" first; under it, the sub-package b comes before the item
		// m2.
		TreeItem a = tree.getTree().getItem(0);
		Assert.assertEquals("a", a.getText());
		Assert.assertEquals("b", a.getItem(0).getText());
		Assert.assertEquals("m1", a.getItem(0).getItem(0).getText());
		Assert.assertEquals("m2", a.getItem(1).getText());
		// The first search for "m" selects a.b.m1, and repeating the same text moves to the next
		// match, a.m2.
		search(tree, "m");
		Assert.assertEquals(NameAndPackage.fromText("a.b.m1"), tree.getSelectedItem().getNamePackage());
		search(tree, "m");
		Assert.assertEquals(NameAndPackage.fromText("a.m2"), tree.getSelectedItem().getNamePackage());
		// A text with a dot also matches the package part, so "c.m" reaches c.m3.
		search(tree, "c.m");
		Assert.assertEquals(NameAndPackage.fromText("c.m3"), tree.getSelectedItem().getNamePackage());
		Assert.assertEquals("c", tree.getSelectedPackage());
		// Removing the only item of a package removes the package node too.
		fixture.project.deleteItem(ItemType.MATRIX, NameAndPackage.fromText("c.m3"));
		final NamePackageTree matrices = tree;
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() {
				// With c gone, only the package a is left at the top level.
				return matrices.getTree().getItemCount() == 1;
			}
		});
	}

	/**
	 * On a first start, when SWT has not yet stored the window trims in the user's home, the first
	 * item added to a tree of a new project is drawn at once, without a relayout of the window.
	 */
	@Test
	public void testFirstItemDrawnOnFirstStart() throws Exception {
		// The real home is restored in finally, so later tests are not run against the fresh
		// folder.
		String home = System.getProperty("user.home");
		fixture.dispose();
		System.setProperty("user.home", tmp.newFolder("home").getPath());
		try {
			fixture = new ProjectGUIFixture(tmp.newFolder("first"));
		} finally {
			System.setProperty("user.home", home);
		}
		fixture.matrix("m1", 1);
		// Pumps events for a full second instead of waiting on a condition, so pending layout and
		// paint work runs first.
		final long end = System.currentTimeMillis() + 1000;
		fixture.waitFor(new ProjectGUIFixture.Check() {
			public boolean ok() {
				return System.currentTimeMillis() > end;
			}
		});
		Tree tree = fixture.tree(ItemType.MATRIX).getTree();
		Rectangle row = tree.getItem(0).getBounds();
		// An image one row high and as wide as the tree's client area.
		Image image = new Image(fixture.display, tree.getClientArea().width, row.height);
		GC gc = new GC(tree);
		// Copies the screen pixels of the first row from the tree.
		gc.copyArea(image, 0, row.y);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		int dark = 0;
		for (int y = 0; y < data.height; y++)
			for (int x = 0; x < data.width; x++) {
				// The pixel value is mapped through the palette to get its colour.
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				// A pixel counts as dark when its channels sum to under 300 of 765, as the text of
				// the name does on a light row.
				if (rgb.red + rgb.green + rgb.blue < 300)
					dark++;
			}
		// One dark pixel is enough to show the name was painted.
		Assert.assertTrue("The name m1 is not drawn", dark > 0);
	}

	@Test
	public void testLastVisibleTreeKeepsItsButton() throws Exception {
		fixture.projectGUI.setTreeSelected(ItemType.MATRIX, false);
		fixture.projectGUI.setTreeSelected(ItemType.FUNCTION, false);
		Assert.assertTrue(fixture.projectGUI.isTreeSelected(ItemType.FUNCTION));
		Assert.assertTrue(fixture.tree(ItemType.FUNCTION).isVisible());
		Assert.assertFalse(fixture.tree(ItemType.TIMER).isVisible());
	}
}
