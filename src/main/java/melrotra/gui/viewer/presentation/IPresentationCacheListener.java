/*
 * Callback for presentation cache changes: row count, modified cells with maximum indexes, full
 * refresh, or error.
 */
package melrotra.gui.viewer.presentation;

import melrotra.item.presentation.PresentationException;

public interface IPresentationCacheListener {
	public void changedNumberOfRows(int numberOfRows);
	public void changedRows(PresentedEvent[] modifiedRowsAndColumns, int maxColumnIndex, int maxRowIndex);
	public void changedAll(int maxRowIndex);
	public void gotError(PresentationException e);
}
