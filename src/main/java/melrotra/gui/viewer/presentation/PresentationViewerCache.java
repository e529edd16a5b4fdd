/*
 * Keeps a grid of cells for a presentation. rebuild reads the presentation's blocks, builds each
 * block's matrix data and copies its cells to the block's row and column offsets, keeping text,
 * value, type and alignment in parallel [row][column] arrays. Each matrix change triggers a
 * rebuild of the cells, and an update event of this presentation from the project also
 * re-registers the matrix listeners first. After each rebuild the listener is told what changed.
 * The grid is read and written only under the object's lock, and cleanup removes both listeners.
 */
package melrotra.gui.viewer.presentation;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.gui.export.ITableForExport;
import melrotra.gui.util.ICleanable;
import melrotra.item.NameAndPackage;
import melrotra.item.events.matrix.IMatrixListener;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.events.project.IProjectListener;
import melrotra.item.events.project.ProjectEvent;
import melrotra.item.matrix.MatrixData;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.matrix.string.ObjectStringAdapter;
import melrotra.item.presentation.PresentationBlock;
import melrotra.item.presentation.PresentationException;
import melrotra.item.project.ProjectException;
import melrotra.item.type.Alignment;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.callback.MatrixListenerCallback;
import melrotra.remote.callback.ProjectListenerCallback;
import melrotra.remote.ri.IRProject;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.presentation.IRPresentation;
import melrotra.remote.util.RemoteItemHelp;

import org.eclipse.swt.graphics.RGB;

/**
 * The cells of a viewed presentation: each block puts the cells of a matrix with its top-left
 * cell at the block's row and column. It listens to the matrices and to the project (changes of
 * the presentation itself), recomputes the cells and tells its listener what changed. It is also
 * the table exported from the viewer.
 */
class PresentationViewerCache implements ICleanable, ITableForExport {
	/**
	 * Used where a failure has no listener to go to: removing the listeners.
	 */
	private static Logger log = Logger.getLogger("PresentationViewerCache");
	private static final RGB WHITE = new RGB(255, 255, 255);
	private static final RGB BLACK = new RGB(0, 0, 0);

	private IRPresentation presentation;
	private IRProject project;
	private IMatrixFormat format;
	private IPresentationCacheListener listener = null;
	/**
	 * Starts empty so the first removeMatrixListener has nothing to remove.
	 */
	private IRMatrix[] matrices = new IRMatrix[0];
	private MatrixListenerCallback matrixCallback;
	private ProjectListenerCallback projectCallback;
	/** The cells, [row][column]: text, value, type and alignment; null where no block is. */
	private String[][] texts = new String[0][0];
	/**
	 * Null until the constructor's first rebuild, which sets all three together with texts.
	 */
	private Object[][] values;
	private MatrixType[][] types;
	private Alignment[][] alignments;

	PresentationViewerCache(IRPresentation presentation, IRProject project, IMatrixFormat format)
			throws PresentationException {
		this.presentation = presentation;
		this.project = project;
		this.format = format;
		// A cell change in any viewed matrix re-reads all blocks without touching the matrix
		// listeners.
		matrixCallback = new MatrixListenerCallback(new IMatrixListener() {
			public void matrixHasChanged(MatrixEvent event) {
				update(false);
			}
		});
		projectCallback = new ProjectListenerCallback(new IProjectListener() {
			public void projectChanged(ProjectEvent event) {
				// Only an UPDATED event for a presentation with this name rebuilds with structure,
				// which re-reads the list of matrices to listen to.
				if (event.getItemType() == ItemType.PRESENTATION
						&& event.getKind() == ProjectEvent.Kind.UPDATED
						&& event.getName().equals(RemoteItemHelp.getNamePackage(
								PresentationViewerCache.this.presentation)))
					update(true);
			}
		});
		try {
			// The project callback is registered before the first rebuild and is kept until
			// cleanup.
			RemoteItemHelp.exportObjectIfReallyRemote(projectCallback, project);
			project.addListener(projectCallback);
		} catch (RemoteException e) {
			throw new PresentationException("Listening to the project of the presentation "
					+ RemoteItemHelp.getNamePackage(presentation) + " got", e);
		}
		// The listener is still null here, so this first rebuild only fills the grid and registers
		// the matrix listeners.
		rebuild(true);
	}

	synchronized void setListener(IPresentationCacheListener listener) {
		this.listener = listener;
	}

	/** Rebuilds after a change; failures go to the listener. */
	private synchronized void update(boolean structure) {
		try {
			rebuild(structure);
		} catch (PresentationException e) {
			if (listener != null)
				listener.gotError(e);
		}
	}

	/** Registers the matrix listener on the matrices of the presentation, dropping the old ones. */
	private void listenToMatrices() throws PresentationException, RemoteException, ProjectException {
		// Old callbacks are removed before the array is replaced, because after that the old
		// matrices are no longer reachable.
		removeMatrixListener();
		NameAndPackage[] names = presentation.getData().getMatrices();
		matrices = new IRMatrix[names.length];
		for (int i = 0; i < names.length; i++) {
			matrices[i] = project.getMatrix(names[i]);
			RemoteItemHelp.exportObjectIfReallyRemote(matrixCallback, matrices[i]);
			matrices[i].addListener(matrixCallback);
		}
	}

	/**
	 * Recomputes the cells and tells the listener: everything when the number of columns changed,
	 * otherwise the number of rows if it changed and the changed cells.
	 */
	private synchronized void rebuild(boolean structure) throws PresentationException {
		try {
			if (structure)
				listenToMatrices();
			PresentationBlock[] blocks = presentation.getData().getBlocks();
			MatrixData[] data = new MatrixData[blocks.length];
			int rows = 0;
			int columns = 0;
			for (int i = 0; i < blocks.length; i++) {
				// Each block's matrix is fetched by name and its data is built on every rebuild.
				data[i] = project.getMatrix(blocks[i].getMatrix()).buildData();
				// The grid reaches the furthest block edge. For example, a block at row 2, column
				// 1 with a matrix 3 wide and 4 high needs at least 6 rows and 4 columns.
				rows = Math.max(rows, blocks[i].getRow() + data[i].getSizeY());
				columns = Math.max(columns, blocks[i].getColumn() + data[i].getSizeX());
			}
			String[][] newTexts = new String[rows][columns];
			values = new Object[rows][columns];
			types = new MatrixType[rows][columns];
			alignments = new Alignment[rows][columns];
			// Blocks are copied in order, so where blocks overlap the later one wins; cells that
			// no block covers stay null.
			for (int i = 0; i < blocks.length; i++) {
				for (int y = 0; y < data[i].getSizeY(); y++) {
					for (int x = 0; x < data[i].getSizeX(); x++) {
						int r = blocks[i].getRow() + y;
						int c = blocks[i].getColumn() + x;
						values[r][c] = data[i].getCell(x, y);
						types[r][c] = data[i].getMatrixType();
						alignments[r][c] = blocks[i].getAlignment();
						newTexts[r][c] = ObjectStringAdapter.format(values[r][c], types[r][c], format);
					}
				}
			}
			String[][] oldTexts = texts;
			// texts is replaced before the listener is told, so any read it makes sees the new
			// grid.
			texts = newTexts;
			if (listener == null)
				return;
			// Everything is redrawn on a structure change, on the first fill and when the column
			// count changes; for example, 3 columns becoming 4 always takes this path.
			if (structure || oldTexts.length == 0 || oldTexts[0].length != columns) {
				listener.changedAll(rows - 1);
				return;
			}
			// Same columns but a different row count: the listener resizes before it gets the
			// cells.
			if (oldTexts.length != rows)
				listener.changedNumberOfRows(rows);
			List<PresentedEvent> events = new ArrayList<PresentedEvent>();
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					// Rows past the old grid compare with null, so each of their non-null cells is
					// reported; a cell whose text is unchanged produces no event.
					String old = r < oldTexts.length ? oldTexts[r][c] : null;
					if (newTexts[r][c] != null && !newTexts[r][c].equals(old))
						events.add(new PresentedEvent(c, r, newTexts[r][c]));
				}
			}
			// The maximum indices let the listener grow its table to the grid size.
			if (!events.isEmpty())
				listener.changedRows(events.toArray(new PresentedEvent[events.size()]), columns - 1, rows - 1);
		} catch (RemoteException e) {
			// Remote, safe-matrix and project failures all become a PresentationException with the
			// same message.
			throw new PresentationException("Reading the presentation "
					+ RemoteItemHelp.getNamePackage(presentation) + " got", e);
		} catch (SafeException e) {
			throw new PresentationException("Reading the presentation "
					+ RemoteItemHelp.getNamePackage(presentation) + " got", e);
		} catch (ProjectException e) {
			throw new PresentationException("Reading the presentation "
					+ RemoteItemHelp.getNamePackage(presentation) + " got", e);
		}
	}

	synchronized int getRowCount() {
		return texts.length;
	}

	synchronized int getColumnCount() {
		// The column count is the width of row 0, or 0 for an empty grid, since every row is
		// allocated with the same width.
		return texts.length == 0 ? 0 : texts[0].length;
	}

	/** The text of a cell, "" where no block is. */
	synchronized String getText(int column, int row) {
		// Arguments are column then row, while the arrays are indexed row first.
		String text = texts[row][column];
		return text == null ? "" : text;
	}

	/**
	 * The export sizes are the grid's columns (X) and rows (Y).
	 */
	public int getSizeX() {
		return getColumnCount();
	}

	public int getSizeY() {
		return getRowCount();
	}

	public synchronized Object getValue(int column, int row) {
		return values[row][column];
	}

	public synchronized MatrixType getType(int column, int row) {
		// Cells with no block export as TEXT; getAlignment below defaults to LEFT the same way.
		return types[row][column] == null ? MatrixType.TEXT : types[row][column];
	}

	public synchronized Alignment getAlignment(int column, int row) {
		return alignments[row][column] == null ? Alignment.LEFT : alignments[row][column];
	}

	/**
	 * Colors are fixed for every cell.
	 */
	public RGB getBackground(int column, int row) {
		return WHITE;
	}

	public RGB getForeground(int column, int row) {
		return BLACK;
	}

	private void removeMatrixListener() {
		for (IRMatrix matrix : matrices) {
			try {
				// A failure on one matrix is logged and the loop goes on to the others.
				matrix.removeListener(matrixCallback);
			} catch (RemoteException e) {
				log.log(Level.SEVERE, "Removing the listener from the matrix "
						+ RemoteItemHelp.getNamePackage(matrix) + " got", e);
			}
		}
	}

	/** Stops listening to the matrices and the project. */
	public synchronized void cleanup() {
		removeMatrixListener();
		try {
			project.removeListener(projectCallback);
		} catch (RemoteException e) {
			log.log(Level.SEVERE, "Removing the listener from the project got", e);
		}
		// Any later rebuild then tells nobody.
		listener = null;
	}
}
