/*
 * Stand-in for org.freehep.j3d.plot.SurfacePlot of the FreeHEP Java3D plot library, which no
 * package registry serves. A plain renderer: a coloured mesh through the bin centres. Only the
 * members the project calls.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 * A surface plot: one quad between each four neighbouring bin centres, coloured by the bins.
 */
public class SurfacePlot extends Plot3D {
	private static final long serialVersionUID = 1L;

	public SurfacePlot() {
		super();
	}

	@Override
	protected Node buildScene() {
		int nx = Math.max(0, data.xBins() - 1);
		int ny = Math.max(0, data.yBins() - 1);
		QuadArray mesh = new QuadArray(Math.max(4, nx * ny * 4), GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		mesh.setValidVertexCount(nx * ny * 4);
		int[][] corners = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 0, 1 } };
		int v = 0;
		for (int x = 0; x < nx; x++) {
			for (int y = 0; y < ny; y++) {
				for (int[] c : corners) {
					int bx = x + c[0];
					int by = y + c[1];
					mesh.setCoordinate(v, new Point3f(scaleX(bx + 0.5f), scaleY(by + 0.5f), scaleZ(data.zAt(bx, by))));
					mesh.setColor(v++, data.colorAt(bx, by));
				}
			}
		}
		Appearance look = new Appearance();
		look.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0));
		return new Shape3D(mesh, look);
	}
}
