/*
 * Stand-in for org.freehep.j3d.plot.Plot3D of the FreeHEP Java3D plot library, which no package
 * registry serves. A plain renderer: it shows the scene its subclass builds inside a unit box,
 * turned with the left mouse button and zoomed with the middle one. Only the members the project
 * calls.
 */
package org.freehep.j3d.plot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import com.sun.j3d.utils.behaviors.mouse.MouseBehaviorCallback;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

/**
 * A Java3D canvas showing binned data in the box [-0.5, 0.5]^3. The scene is built when the canvas
 * is added to a container and rebuilt on each {@link #setData(Binned2DData)}. While the user turns
 * the plot, the subclass may show a lighter scene.
 */
public abstract class Plot3D extends Canvas3D {
	private static final long serialVersionUID = 1L;
	private SimpleUniverse universe;
	private TransformGroup spin;
	private BranchGroup content;
	private Switch views;
	protected Binned2DData data;
	protected boolean logZscaling;

	protected Plot3D() {
		super(SimpleUniverse.getPreferredConfiguration());
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				showView(0);
			}
		});
	}

	/** @return the full scene for the current data, in the unit box */
	protected abstract Node buildScene();

	/** @return the scene shown while the plot turns; the full scene by default */
	protected Node buildAnimScene() {
		return buildScene();
	}

	public void setData(Binned2DData data) {
		this.data = data;
		rebuild();
	}

	public void setLogZscaling(boolean logZscaling) {
		this.logZscaling = logZscaling;
		rebuild();
	}

	/** @return z mapped to [-0.5, 0.5] over the data's z range, on a log scale if asked */
	protected float scaleZ(float z) {
		double lo = zScale(data.zMin());
		double hi = zScale(data.zMax());
		if (hi <= lo) {
			return 0f;
		}
		double t = (zScale(z) - lo) / (hi - lo);
		return (float) (Math.max(0, Math.min(1, t)) - 0.5);
	}

	private double zScale(double z) {
		return logZscaling ? Math.log(Math.max(z, Double.MIN_NORMAL)) : z;
	}

	/** @return the x position of a bin edge (0..xBins) in the unit box */
	protected float scaleX(float bin) {
		return data.xBins() == 0 ? 0f : bin / data.xBins() - 0.5f;
	}

	/** @return the y position of a bin edge (0..yBins) in the unit box */
	protected float scaleY(float bin) {
		return data.yBins() == 0 ? 0f : bin / data.yBins() - 0.5f;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (universe == null) {
			universe = new SimpleUniverse(this);
			universe.getViewingPlatform().setNominalViewingTransform();
			BranchGroup root = new BranchGroup();
			spin = new TransformGroup();
			spin.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			spin.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			spin.setCapability(Group.ALLOW_CHILDREN_EXTEND);
			spin.setCapability(Group.ALLOW_CHILDREN_WRITE);
			Transform3D tilt = new Transform3D();
			tilt.rotX(-Math.PI / 3);
			spin.setTransform(tilt);
			BoundingSphere bounds = new BoundingSphere(new Point3d(), 100);
			MouseRotate rotate = new MouseRotate(spin);
			rotate.setSchedulingBounds(bounds);
			rotate.setupCallback(new MouseBehaviorCallback() {
				public void transformChanged(int type, Transform3D transform) {
					showView(1);
				}
			});
			MouseZoom zoom = new MouseZoom(spin);
			zoom.setSchedulingBounds(bounds);
			root.addChild(spin);
			root.addChild(rotate);
			root.addChild(zoom);
			universe.addBranchGraph(root);
			rebuild();
		}
	}

	private synchronized void showView(int index) {
		if (views != null && views.getWhichChild() != index) {
			views.setWhichChild(index);
		}
	}

	private synchronized void rebuild() {
		if (spin == null || data == null) {
			return;
		}
		BranchGroup next = new BranchGroup();
		next.setCapability(BranchGroup.ALLOW_DETACH);
		Switch sw = new Switch(0);
		sw.setCapability(Switch.ALLOW_SWITCH_READ);
		sw.setCapability(Switch.ALLOW_SWITCH_WRITE);
		sw.addChild(buildScene());
		sw.addChild(buildAnimScene());
		next.addChild(sw);
		next.addChild(box());
		if (content != null) {
			content.detach();
		}
		spin.addChild(next);
		content = next;
		views = sw;
	}

	/** The edges of the unit box, standing for the axes. */
	private Shape3D box() {
		float h = 0.5f;
		float[][] c = { { -h, -h, -h }, { h, -h, -h }, { h, h, -h }, { -h, h, -h }, { -h, -h, h }, { h, -h, h },
				{ h, h, h }, { -h, h, h } };
		int[] edges = { 0, 1, 1, 2, 2, 3, 3, 0, 4, 5, 5, 6, 6, 7, 7, 4, 0, 4, 1, 5, 2, 6, 3, 7 };
		LineArray lines = new LineArray(edges.length, LineArray.COORDINATES);
		for (int i = 0; i < edges.length; i++) {
			lines.setCoordinate(i, new Point3f(c[edges[i]]));
		}
		return new Shape3D(lines);
	}
}
