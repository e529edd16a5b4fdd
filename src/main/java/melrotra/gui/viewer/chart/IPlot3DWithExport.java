package melrotra.gui.viewer.chart;

import melrotra.gui.IMessageView;

/**
 * Adding export the canvas to the normal Plot3D.
 */
public interface IPlot3DWithExport {
	/**
	 * Do the export after the next repainting.
	 * @param path	the file path
	 * @param listener	the listener telling the export was done
	 * @param messageView	the message view to log an error
	 */
	public void export(String path, IExportListener listener, IMessageView messageView);
	
	/**
	 * LegoPlotWithExport and SurfacePlotWithExport call this after every attempt, even when
	 * writing failed. Failures only reach the message view.
	 */
	public interface IExportListener {
		/**
		 * Tell the listener exporting was done.
		 * @param path	the file path
		 */
		public void exported(String path);
	}
}
