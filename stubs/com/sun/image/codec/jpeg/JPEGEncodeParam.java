/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam, which current JDKs no longer ship and no
 * package registry serves. Only the members the project calls.
 */
package com.sun.image.codec.jpeg;

/**
 * The settings of a JPEG encoding: its quality from 0 to 1.
 */
public class JPEGEncodeParam {
	private float quality = 0.75f;

	/**
	 * @param forceBaseline	ignored: javax.imageio writes baseline JPEG anyway
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}
}
