/*
 * Writes a 20×10 PNG into an images folder beside an images.xml that maps the id "ok" to it. It
 * then checks that the pool loads the image at that size and returns the very same Image when
 * asked again. An unknown id must give a 16-pixel-wide placeholder instead of null.
 */
package melrotra.gui.util;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.junit.Assert;
import org.junit.Test;

/** It tests ImagePoolFromFile on an images XML and its image files. */
public class ImagePoolFromFileTest {
	/** A named image is loaded from its file; an unknown id gets a blank placeholder. */
	@Test
	public void testGetImage() throws Exception {
		File dir = Files.createTempDirectory("images").toFile();
		// The XML names the file as ok.png, but it is written under images/, where the pool is
		// expected to look for it.
		new File(dir, "images").mkdir();
		ImageLoader loader = new ImageLoader();
		// A 24-bit direct palette with the red, green and blue masks.
		loader.data = new ImageData[] { new ImageData(20, 10, 24, new PaletteData(0xff0000, 0xff00, 0xff)) };
		loader.save(new File(dir, "images/ok.png").getPath(), SWT.IMAGE_PNG);
		File xml = new File(dir, "images.xml");
		Files.write(xml.toPath(), "<images><image id=\"ok\" file=\"ok.png\"/></images>".getBytes("UTF-8"));

		Display display = Display.getDefault();
		ImagePoolFromFile pool = new ImagePoolFromFile(display, xml.getPath());
		Image ok = pool.getImage("ok");
		Assert.assertEquals(20, ok.getBounds().width);
		Assert.assertEquals(10, ok.getBounds().height);
		// The same instance, not an equal one: loaded images are reused.
		Assert.assertSame(ok, pool.getImage("ok"));

		Image unknown = pool.getImage("no such id");
		Assert.assertNotNull(unknown);
		Assert.assertEquals(16, unknown.getBounds().width);
	}
}
