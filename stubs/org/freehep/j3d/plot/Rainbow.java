/*
 * Stand-in for org.freehep.j3d.plot.Rainbow of the FreeHEP Java3D plot library, which no
 * package registry serves. Only the members the project calls.
 */
package org.freehep.j3d.plot;

import java.awt.Color;

import javax.vecmath.Color3b;

/**
 * Maps a value linearly from [min, max] onto a colour scale from blue (min) to red (max).
 */
public class Rainbow {
	private double min;
	private double max;

	public Rainbow(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/** @return the colour of the value; values outside the range get the colour of its end */
	public Color3b colorFor(double value) {
		double t = max > min ? (value - min) / (max - min) : 0;
		if (!(t > 0)) {
			t = 0;
		} else if (t > 1) {
			t = 1;
		}
		return new Color3b(new Color(Color.HSBtoRGB((float) ((1 - t) * 2 / 3), 1f, 1f)));
	}
}
