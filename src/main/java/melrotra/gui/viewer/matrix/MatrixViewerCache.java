package melrotra.gui.viewer.matrix;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.editor.matrix.verifier.MatrixVerifierFactory;
import melrotra.gui.util.ICleanable;
import melrotra.gui.viewer.CacheException;
import melrotra.item.NameAndPackage;
import melrotra.item.errors.ArgumentException;
import melrotra.item.events.matrix.IMatrixListener;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.memory.IMatrixMemory;
import melrotra.item.matrix.memory.MatrixMemoryFlyweight;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.type.Alignment;
import melrotra.item.type.MatrixType;
import melrotra.remote.callback.MatrixListenerCallback;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.util.RemoteItemHelp;

/**
 * Stored the matrix data for the matrix viewer.
 */
public class MatrixViewerCache implements ICleanable
{
	/**
	 * Only failures to detach the listener in cleanup are logged here.
	 */
	private static Logger log = Logger.getLogger("MatrixViewerCache");

	/** The matrix */
	private IRMatrix matrix;
	// Store the data of the matrix so it will be possible to know the changes
	// between the old matrix
	// and the new matrix
	private MatrixData matCached = null;
	/**
	 * At most one listener. It is null before the viewer registers and after disposal, and every
	 * notification checks for null.
	 */
	private ICacheListener listener;
	// Flag that say if a row are initialized with all the values in memory
	private boolean[] arrInitialized;
	private IMatrixFormat format;
	private MatrixListenerCallback callback;

	public MatrixViewerCache(IRMatrix matrix, IMatrixFormat format)
			throws CacheException
	{
		try
		{
			this.matrix = matrix;
			this.format = format;
			// The callback runs setMatrix on whatever thread delivers the remote event. setMatrix
			// is synchronized to serialize it with readers.
			callback = new MatrixListenerCallback(new IMatrixListener()
			{
				public void matrixHasChanged(MatrixEvent event)
				{
					setMatrix(event.getData());
				}
			});
			// Exported before registration so a remote matrix can call it back.
			RemoteItemHelp.exportObjectIfReallyRemote(callback, matrix);
			// Registered before the initial read so a change made after buildData still arrives as
			// an event.
			matrix.addListener(callback);
			setMatrix(matrix.buildData());
		}
		catch (RemoteException ex)
		{
			// No cache object is left to remove the callback later.
			cleanup();
			throw new CacheException("Building the cache for the matrix "
					+ RemoteItemHelp.getNamePackage(matrix) + " got", ex);
		}
		catch (SafeException ex)
		{
			cleanup();
			throw new CacheException("Building the cache for the matrix "
					+ RemoteItemHelp.getNamePackage(matrix) + " got", ex);
		}
	}

	/**
	 * Set the listener. Only one listener is supported.
	 */
	public synchronized void setCacheListener(ICacheListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Search in the matrix the differences between the last matrix data stored
	 * and the new one and fire the appropriate events. If a too many values has
	 * changed, then fire a change of the entire matrix event.
	 */
	private void updateView(MatrixData matrix)
	{
		// Get the map of all the elements of the matrix
		IMatrixMemory adapter = MatrixMemoryFlyweight.getAdapter(matrix
				.getMatrixType());
		int sizeX = matrix.getSizeX();
		int sizeY = matrix.getSizeY();
		Object[] arrNewVal = matrix.getValuesAsObjArr();

		if (arrNewVal != null)
		{
			// Check if the matrix has the same size of the matrix. If it has
			// the same, calc the
			// // differences
			if (matCached != null && sizeX == matCached.getSizeX()
					&& sizeY == matCached.getSizeY())
			{
				Object[] arrOldVal = matCached.getValuesAsObjArr();

				// Look if there are too much differences
				int diff = 0;
				if (sizeX > 0 && sizeY > 0)
				{
					Random rand = new Random();
					// Ten random cells, possibly repeated. More than 2 differing ones, i.e. over
					// 20 %, triggers a full rebuild instead of per-cell events. An empty matrix
					// samples nothing and falls through to the per-cell branch with no events.
					for (int i = 0; i < 10; i++)
					{
						int x = rand.nextInt(sizeX);
						int y = rand.nextInt(sizeY);

						if (!adapter.equals(arrNewVal, x, y, arrOldVal, x, y))
							diff++;
					}
				}

				if (diff > 2)
				{
					matCached = matrix;
					// New flags mean every row must be fetched again before it receives per-cell
					// updates.
					arrInitialized = new boolean[sizeY];
					if (listener != null)
						listener.changedAll(sizeX, sizeY);
				}
				else
				{
					// Look the differences for the cell(s) of the rows already shown
					List<CacheEvent> listEvent = new ArrayList<CacheEvent>();

					// Only rows already fetched through getRow produce events. Other rows pick up
					// the new values when first requested.
					for (int i = 0; i < sizeX; i++)
						for (int j = 0; j < sizeY; j++)
							if (arrInitialized[j]
									&& !adapter.equals(arrOldVal, i, j,
											arrNewVal, i, j))
							{
								// Event values are formatted here, so the viewer only sets the
								// text.
								String value = adapter.getItemAsString(i, j,
										arrNewVal, format);
								listEvent.add(new CacheEvent(i, j, value));
							}
					// Store the matrix here before calling the listener, so it
					// will have the new
					// // matrix
					CacheEvent[] arrEvent = listEvent
							.toArray(new CacheEvent[listEvent.size()]);
					matCached = matrix;

					if (listener != null)
						listener.changedValues(arrEvent);
				}
			}
			else
			{
				// Store the matrix here before calling the listener, so it will
				// have the new
				// // matrix
				matCached = matrix;
				arrInitialized = new boolean[sizeY];
				// Size has changed
				if (listener != null)
					listener.changedAll(sizeX, sizeY);
			}
		}
		else
			log.severe("The matrix " + matrix.getNamePackage()
					+ " is null");
	}

	/**
	 * Set a new matrix data.
	 */
	private synchronized void setMatrix(MatrixData data)
	{
		log.info("The matrix " + data.getNamePackage()
				+ " has changed. update related view");
		updateView(data);
	}

	/**
	 * Get a row from the matrix and return it as thread safe.
	 */
	public synchronized Object[] getRow(int r)
	{
		// Only the upper bound is checked. The row index comes from the table, which never gives a
		// negative value.
		if (r >= matCached.getSizeY())
			throw new IllegalArgumentException("The row " + r
					+ " does not exists (maximum row " + matCached.getSizeY()
					+ ")");

		// Rebuild the row
		int sizeX = matCached.getSizeX();
		Object[] row = new Object[sizeX];
		IMatrixMemory adapter = MatrixMemoryFlyweight.getAdapter(matCached
				.getMatrixType());

		Object[] arrValues = matCached.getValuesAsObjArr();
		for (int i = 0; i < sizeX; i++)
			row[i] = adapter.convertValueToObject(arrValues, i, r);

		// Marks the row as shown so updateView sends per-cell changes for it.
		arrInitialized[r] = true;
		return row;
	}

	/**
	 * Take some cells of the matrix at random and calculate the maximum size of
	 * an element in the matrix. The method take as sample 5 elements to the
	 * matrix.
	 * 
	 * @return The maximum sampled cell size of the matrix as String.
	 */
	public synchronized int calcSampleCellSize()
	{
		// Stays 0 for a matrix with no rows or no columns.
		int size = 0;
		int sizeX = matCached.getSizeX();
		int sizeY = matCached.getSizeY();

		if (sizeX > 0 && sizeY > 0)
		{
			// Calculate a sample of size to get the column size
			Random rand = new Random();
			IMatrixMemory adapter = MatrixMemoryFlyweight.getAdapter(matCached
					.getMatrixType());
			Object[] arrValues = matCached.getValuesAsObjArr();

			// Five random samples. Example: lengths 3, 7, 5, 7, 2 return 7.
			for (int i = 0; i < 5; i++)
			{
				int x = rand.nextInt(sizeX);
				int y = rand.nextInt(sizeY);

				String item = adapter.getItemAsString(x, y, arrValues, format);

				if (item.length() > size)
					size = item.length();
			}
		}

		return size;
	}

	/**
	 * Get the best alignment for the matrix elements.
	 */
	public synchronized Alignment getAlignment() throws ArgumentException
	{
		// Depends on both the cached matrix type and the format.
		return MatrixVerifierFactory.getMatrixVerifier(
				matCached.getMatrixType(), format).getDefaultAlignment();
	}

	/**
	 * The matrix viewer is no longer necessary. So remove the matrix viewer
	 * listener to avoid that the matrix is updated when the view does not
	 * exists anymore.
	 */
	public synchronized void cleanup()
	{
		try
		{
			// Remote failures are only logged so disposal of the viewer can complete.
			matrix.removeListener(callback);
		}
		catch (RemoteException ex)
		{
			log.log(Level.SEVERE, "Removing them listener from the matrix "
					+ RemoteItemHelp.getNamePackage(matrix) + " got", ex);
		}
	}

	/**
	 * Get the name package of the matrix.
	 */
	public synchronized NameAndPackage getMatrixNamePackage()
			throws CacheException
	{
		try
		{
			return matrix.getNamePackage();
		}
		catch (RemoteException ex)
		{
			throw new CacheException("Getting the name-package of "
					+ RemoteItemHelp.getNamePackage(matrix)
					+ " in the matrix view cache got ", ex);
		}
	}

	/**
	 * Get the matrix name package as String.
	 * 
	 * @return The name package of the matrix as String or "<ERROR>" if the name-package cannot
	 *         be retrieved.
	 */
	public synchronized String getMatrixNamePackageAsText()
	{
		try
		{
			return matrix.getNamePackage().toString();
		}
		catch (RemoteException ex)
		{
			// Used in log messages, where an exception must not replace the original error.
			return "<ERROR>";
		}
	}

	/**
	 * Get the column count as thread safe.
	 */
	public synchronized int getColumnCount() throws CacheException
	{
		try
		{
			// Reads the remote matrix, not the cached snapshot, so the result can differ from the
			// cached data while a change is in flight.
			return matrix.getSizeX();
		}
		catch (RemoteException ex)
		{
			throw new CacheException("Getting the column count of "
					+ RemoteItemHelp.getNamePackage(matrix)
					+ " in the matrix view cache got ", ex);
		}
		catch (SafeException ex)
		{
			throw new CacheException("Getting the column count of "
					+ RemoteItemHelp.getNamePackage(matrix)
					+ " in the matrix view cache got ", ex);
		}
	}

	/**
	 * Get the row count as thread safe.
	 */
	public synchronized int getRowCount() throws CacheException
	{
		try
		{
			return matrix.getSizeY();
		}
		catch (RemoteException ex)
		{
			throw new CacheException("Getting the row count of "
					+ RemoteItemHelp.getNamePackage(matrix)
					+ " in the matrix view cache got ", ex);
		}
		catch (SafeException ex)
		{
			throw new CacheException("Getting the row count of "
					+ RemoteItemHelp.getNamePackage(matrix)
					+ " in the matrix view cache got ", ex);
		}
	}

	/**
	 * Get the type as thread safe.
	 */
	public synchronized MatrixType getType() throws CacheException
	{
		try
		{
			return matrix.getMatrixType();
		}
		catch (RemoteException ex)
		{
			throw new CacheException("Getting the type of "
					+ RemoteItemHelp.getNamePackage(matrix)
					+ " in the matrix view cache got ", ex);
		}
	}
}
