/*
 * Reads the pixels currently drawn on a Java 3D canvas into an offscreen RGB image and writes them
 * as a JPEG at quality 0.90 to the path fixed at construction. It reads whatever the canvas holds
 * at call time, so callers run it after a frame has been swapped; write errors are reported to the
 * message view rather than thrown.
 */
package melrotra.gui.viewer.chart;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsContext3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.vecmath.Point3f;

import melrotra.gui.IMessageView;

/**
 * Export the Canvas3D into a JPEG file.
 */
public class Canvas3DExport {
	private String path;

	public Canvas3DExport(String path) {
		this.path = path;
	}

	public void export(Canvas3D canvas, IMessageView messageView) {
		GraphicsContext3D ctx = canvas.getGraphicsContext3D();
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		// Read from the canvas' underlying graphics context to an offscreen image.
		ImageComponent2D image = new ImageComponent2D(ImageComponent2D.FORMAT_RGB, new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
		// The raster starts at pixel offset 0,0 and spans the full canvas width and height, so the
		// whole visible canvas is read into the image.
		Raster rasterObject = new Raster(new Point3f(-1, -1, -1), Raster.RASTER_COLOR, 0, 0, width, height, image, null);
		// Fills the image component's buffered image in place; the same image is then fetched back
		// from the raster for encoding.
		ctx.readRaster(rasterObject);
		
		// Exporting the image to a JPEG image.
		BufferedImage result = rasterObject.getImage().getImage();
		
		try {
			FileOutputStream outfile = new FileOutputStream(path);
			try {
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(outfile);
				JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(result);
				param.setQuality(0.90f, false);
				encoder.setJPEGEncodeParam(param);
				encoder.encode(result);
			} finally {
				// Closed in finally, so the file handle is released even when encoding fails.
				outfile.close();
			}
		} catch (IOException e) {
			// An IOException from opening, encoding or closing ends up here and is logged under
			// the "3D chart" title.
			messageView.addMessage("3D chart", "Saving the picture " + path + " got ", e);
		}
	}
	/**
	 * @return	the path to the JPEG file
	 */
	public String getPath() {
		return path;
	}
}
