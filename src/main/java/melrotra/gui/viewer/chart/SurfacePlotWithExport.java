/*
 * Surface plot that defers exporting its canvas: export stores the request, and postSwap writes
 * the JPEG once a complete frame is on screen.
 */
package melrotra.gui.viewer.chart;

import melrotra.gui.IMessageView;

import org.freehep.j3d.plot.SurfacePlot;

/**
 * Adding export the canvas to the normal Plot3D.
 */
public class SurfacePlotWithExport extends SurfacePlot implements IPlot3DWithExport {
	private static final long serialVersionUID = -4503370259662399446L;
	
	private Canvas3DExport toExport = null;
	private IExportListener exportListener;
	private IMessageView messageView;

	public void export(String path, IExportListener listener, IMessageView messageView) {
		this.exportListener = listener;
		this.messageView = messageView;
		// Only one export can be pending; a later call before the next swap overwrites this one.
		this.toExport = new Canvas3DExport(path);
	}

	
	@Override
	public void postSwap() {
		if (toExport != null) {
			toExport.export(this, messageView);
			String path = toExport.getPath();
			// Reset first so only the swap right after the request writes the file.
			this.toExport = null;
			this.exportListener.exported(path);
		}
	}
}
