/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, which current JDKs no longer ship and no
 * package registry serves. It hands on to javax.imageio. Only the members the project calls.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Creates JPEG encoders.
 */
public class JPEGCodec {
	private JPEGCodec() {
	}

	/** @return an encoder writing to the stream */
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
