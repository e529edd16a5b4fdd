/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder, which current JDKs no longer ship and
 * no package registry serves. It writes through the javax.imageio JPEG writer. Only the members
 * the project calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as JPEG to a stream, with the quality of its parameters. The caller closes the
 * stream.
 */
public class JPEGImageEncoder {
	private OutputStream out;
	private JPEGEncodeParam param = new JPEGEncodeParam();

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage img) {
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam p) {
		this.param = p;
	}

	public void encode(BufferedImage img) throws IOException {
		BufferedImage rgb = img;
		if (img.getColorModel().hasAlpha()) {
			rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(img, 0, 0, null);
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam p = writer.getDefaultWriteParam();
		p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		p.setCompressionQuality(param.getQuality());
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(rgb, null, null), p);
		} finally {
			writer.dispose();
			ios.close();
		}
	}
}
