/*
 * Stand-in for org.freehep.j3d.plot.LegoPlot of the FreeHEP Java3D plot library, which no package
 * registry serves. A plain renderer: one coloured box per bin. Only the members the project calls.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3b;
import javax.vecmath.Point3f;

/**
 * A lego plot: each bin is a box as high as its z value, in the bin's colour, drawn solid or as
 * edges. While the plot turns it can show edges only, for at most the sparsify threshold of bins.
 */
public class LegoPlot extends Plot3D {
	private static final long serialVersionUID = 1L;
	private static final int[] FACES = { 0, 1, 2, 3, 4, 7, 6, 5, 0, 4, 5, 1, 1, 5, 6, 2, 2, 6, 7, 3, 3, 7, 4, 0 };
	private static final int[] EDGES = { 0, 1, 1, 2, 2, 3, 3, 0, 4, 5, 5, 6, 6, 7, 7, 4, 0, 4, 1, 5, 2, 6, 3, 7 };
	private boolean drawBlocks = true;
	private boolean linesWhileAnim;
	private int sparsifyThreshold = 600;

	public LegoPlot() {
		super();
	}

	public void setDrawBlocks(boolean drawBlocks) {
		this.drawBlocks = drawBlocks;
		setData(data);
	}

	public void setLinesWhileAnim(boolean linesWhileAnim) {
		this.linesWhileAnim = linesWhileAnim;
		setData(data);
	}

	public void setSparsifyThreshold(int sparsifyThreshold) {
		this.sparsifyThreshold = sparsifyThreshold;
		setData(data);
	}

	@Override
	protected Node buildScene() {
		return boxes(drawBlocks, 1);
	}

	@Override
	protected Node buildAnimScene() {
		if (!linesWhileAnim) {
			return buildScene();
		}
		int bins = data.xBins() * data.yBins();
		int every = Math.max(1, (int) Math.ceil(Math.sqrt((double) bins / sparsifyThreshold)));
		return boxes(false, every);
	}

	/** @return the boxes of every n-th bin in x and in y */
	private Shape3D boxes(boolean solid, int every) {
		int nx = (data.xBins() + every - 1) / every;
		int ny = (data.yBins() + every - 1) / every;
		int[] corners = solid ? FACES : EDGES;
		int count = Math.max(4, nx * ny * corners.length);
		GeometryArray geometry = solid ? new QuadArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3)
				: new LineArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		geometry.setValidVertexCount(nx * ny * corners.length);
		int v = 0;
		for (int x = 0; x < data.xBins(); x += every) {
			for (int y = 0; y < data.yBins(); y += every) {
				float x0 = scaleX(x) , x1 = scaleX(x + every * 0.9f);
				float y0 = scaleY(y), y1 = scaleY(y + every * 0.9f);
				float z1 = scaleZ(data.zAt(x, y));
				Point3f[] c = { new Point3f(x0, y0, -0.5f), new Point3f(x1, y0, -0.5f), new Point3f(x1, y1, -0.5f),
						new Point3f(x0, y1, -0.5f), new Point3f(x0, y0, z1), new Point3f(x1, y0, z1),
						new Point3f(x1, y1, z1), new Point3f(x0, y1, z1) };
				Color3b color = data.colorAt(x, y);
				for (int corner : corners) {
					geometry.setCoordinate(v, c[corner]);
					geometry.setColor(v++, color);
				}
			}
		}
		Appearance look = new Appearance();
		look.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0));
		return new Shape3D(geometry, look);
	}
}
