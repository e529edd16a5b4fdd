/*
 * Stand-in for org.freehep.j3d.plot.Binned2DData of the FreeHEP Java3D plot library, which no
 * package registry serves. Only the members the project calls.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;

/**
 * Binned two-dimensional data: a height and a colour for each (x, y) bin.
 */
public interface Binned2DData {
	public int xBins();

	public int yBins();

	public float xMin();

	public float xMax();

	public float yMin();

	public float yMax();

	public float zAt(int xBin, int yBin);

	public Color3b colorAt(int xBin, int yBin);

	public float zMin();

	public float zMax();
}
