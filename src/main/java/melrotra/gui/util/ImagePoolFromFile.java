package melrotra.gui.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.file.FileLoader;
import melrotra.gui.file.xml.ImageXML;
import melrotra.util.XMLException;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The image pool read from the images XML: each id names a file in the images directory beside
 * the XML. Images are loaded on first use and disposed with the display. An unknown id or an
 * unreadable file gives a blank placeholder.
 */
public class ImagePoolFromFile implements IImagePool {
	private static Logger log = Logger.getLogger("ImagePoolFromFile");

	/**
	 * One entry of the images XML: an id and the image file name.
	 */
	public static class ImageById {
		private String id;

		private String file;

		public ImageById(String id, String file) {
			this.id = id;
			this.file = file;
		}

		public String getId() {
			return id;
		}

		public String getFile() {
			return file;
		}
	}

	private Display display;

	private Map<String, String> filesById = new HashMap<String, String>();

	private Map<String, Image> imagesById = new HashMap<String, Image>();

	private Image placeholder;

	/**
	 * Reads the list of images from the XML file at imagesXmlPath. The files are searched in the
	 * directory "images" beside it.
	 */
	public ImagePoolFromFile(Display display, String imagesXmlPath) throws IOException, XMLException {
		this.display = display;
		File xmlFile = new File(imagesXmlPath);
		File imagesDir = new File(xmlFile.getAbsoluteFile().getParentFile(), "images");
		List<ImageById> images = ImageXML.fromXML(FileLoader.loadFile(imagesXmlPath));
		for (ImageById image : images) {
			filesById.put(image.getId(), new File(imagesDir, image.getFile()).getPath());
		}
		display.disposeExec(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	@Override
	public Image getImage(String id) {
		Image image = imagesById.get(id);
		if (image != null) {
			return image;
		}
		String file = filesById.get(id);
		if (file == null) {
			log.warning("No image with id " + id + ", a blank one is used");
			image = getPlaceholder();
		} else {
			try {
				image = new Image(display, file);
			} catch (SWTException e) {
				log.log(Level.WARNING, "Loading the image " + id + " from " + file + " got", e);
				image = getPlaceholder();
			}
		}
		imagesById.put(id, image);
		return image;
	}

	/** A blank, transparent 16x16 image, built once. */
	private Image getPlaceholder() {
		if (placeholder == null) {
			PaletteData palette = new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) });
			ImageData data = new ImageData(16, 16, 1, palette);
			data.transparentPixel = 0;
			placeholder = new Image(display, data);
		}
		return placeholder;
	}

	private void dispose() {
		for (Image image : imagesById.values()) {
			if (!image.isDisposed()) {
				image.dispose();
			}
		}
		imagesById.clear();
	}
}
