package melrotra.gui.util.dynamicmenu;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import melrotra.gui.export.menu.IExport;
import melrotra.gui.util.IImagePool;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assert;
import org.junit.Test;

/** It tests that DynamicMenuHelper finds the implementations of a package at run time. */
public class DynamicMenuHelperTest {
	/** The export menu gets csv, html and xls from the built classes, and a click gives the instance. */
	@Test
	public void testExportMenu() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			Menu menu = new Menu(shell, SWT.POP_UP);
			final IDynamicMenu[] chosen = new IDynamicMenu[1];
			DynamicMenuHelper.addMenuItems(menu, "melrotra.gui.export.menu", IExport.class, new IDynamicMenuListener() {
				public void menuSelected(IDynamicMenu dynamicMenu) {
					chosen[0] = dynamicMenu;
				}
			}, new IImagePool() {
				public Image getImage(String id) {
					return null;
				}
			});
			MenuItem[] items = menu.getItems();
			Assert.assertEquals(3, items.length);
			Assert.assertEquals("Export To Html/Print", items[0].getText());
			Assert.assertEquals("Export To Xls", items[1].getText());
			Assert.assertEquals("Export to csv", items[2].getText());
			items[2].notifyListeners(SWT.Selection, null);
			Assert.assertEquals("melrotra.gui.export.menu.ExportCsv", chosen[0].getClass().getName());
		} finally {
			shell.dispose();
		}
	}

	/** A package without implementations adds nothing. */
	@Test
	public void testNoImplementation() throws Exception {
		Assert.assertTrue(DynamicMenuHelper.findImplementations("melrotra.gui.util.wizard", IExport.class).isEmpty());
	}

	/** In a jar, only the top-level classes directly in the package are listed. */
	@Test
	public void testJar() throws Exception {
		File jar = File.createTempFile("dynamicmenu", ".jar");
		jar.deleteOnExit();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		for (String name : new String[] { "a/b/", "a/b/One.class", "a/b/One$Inner.class", "a/b/c/Two.class",
				"a/b/notes.txt" }) {
			out.putNextEntry(new JarEntry(name));
			out.closeEntry();
		}
		out.close();
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null);
		try {
			Assert.assertEquals("[a.b.One]", DynamicMenuHelper.findClassNames(loader, "a/b", "a.b").toString());
		} finally {
			loader.close();
		}
	}
}
