/*
 * Lego plot whose export call only records a pending request; the capture is done in postSwap,
 * after Java 3D has swapped in a finished frame.
 */
package melrotra.gui.viewer.chart;

import melrotra.gui.IMessageView;

import org.freehep.j3d.plot.LegoPlot;

/**
 * Adding export the canvas to the normal Plot3D.
 */
public class LegoPlotWithExport extends LegoPlot implements IPlot3DWithExport {
	private static final long serialVersionUID = -8827655789200620653L;
	
	private Canvas3DExport toExport = null;
	private IExportListener exportListener;
	private IMessageView messageView;
	
	public void export(String path, IExportListener listener, IMessageView messageView) {
		this.exportListener = listener;
		this.messageView = messageView;
		// A second call before the next swap replaces the pending path and listener.
		this.toExport = new Canvas3DExport(path);
	}
	
	@Override
	public void postSwap() {
		if (toExport != null) {
			toExport.export(this, messageView);
			String path = toExport.getPath();
			// Cleared before notifying so the following swaps do not export again.
			this.toExport = null;
			this.exportListener.exported(path);
		}
	}
}
