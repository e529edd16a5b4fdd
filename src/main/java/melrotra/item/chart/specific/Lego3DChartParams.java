package melrotra.item.chart.specific;

import java.io.Serializable;

/**
 * Settings of a lego 3D chart.
 */
public class Lego3DChartParams implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean drawBlocks;
	private boolean linesWhileAnim;
	private int sparsifyThreshold;

	/**
	 * @param sparsifyThreshold	the most bins drawn while the plot turns, above 1
	 */
	public Lego3DChartParams(boolean drawBlocks, boolean linesWhileAnim, int sparsifyThreshold) {
		this.drawBlocks = drawBlocks;
		this.linesWhileAnim = linesWhileAnim;
		this.sparsifyThreshold = sparsifyThreshold;
	}

	public boolean isDrawBlocks() {
		return drawBlocks;
	}

	public boolean isLinesWhileAmin() {
		return linesWhileAnim;
	}

	public int getSparsifyThreshold() {
		return sparsifyThreshold;
	}
}
