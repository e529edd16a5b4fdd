package melrotra.gui.viewer.matrix;

/**
 * Told by a MatrixViewerCache about changes of the cached matrix. Called with the cache lock held,
 * off the UI thread: implementations must not wait on the UI thread.
 */
public interface ICacheListener {
	/** Cells of rows already fetched have changed. */
	void changedValues(CacheEvent[] events);

	/** The matrix was resized or changed too much: rebuild. */
	void changedAll(int newSizeX, int newSizeY);
}
