/*
 * Models a 3D chart drawn from one item, with a flag for logarithmic z scaling; that item is the
 * only entry of allItems, so attach, detach and matrix names cover it alone.
 */
package melrotra.item.chart;

import java.awt.Color;

import melrotra.item.NameAndPackage;
import melrotra.item.chart.data.shared.Chart3DData;
import melrotra.remote.ri.chart.IRChart3D;

/**
 * A 3D chart of one numeric matrix; its item is getItems()[0].
 */
public abstract class Chart3D extends Chart implements IRChart3D {
	private static final long serialVersionUID = 1L;
	private Chart3DItem item;
	private boolean logZScaling;

	protected Chart3D(NameAndPackage name, Color background, boolean logZScaling, Chart3DItem item) {
		super(name, background);
		this.logZScaling = logZScaling;
		this.item = item;
	}

	public Chart3DItem[] getItems() {
		// A fresh one-element array on each call; changing it leaves the stored item in place.
		return new Chart3DItem[] { item };
	}

	public boolean isLogZScaling() {
		return logZScaling;
	}

	public Chart3DData get3DData() {
		return item.buildData();
	}

	@Override
	protected ChartItem<?>[] allItems() {
		return getItems();
	}
}
