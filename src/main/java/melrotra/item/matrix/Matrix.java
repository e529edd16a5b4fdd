package melrotra.item.matrix;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.NameAndPackage;
import melrotra.item.ProjectItem;
import melrotra.item.events.matrix.MatrixEvent;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.matrix.safe.SafeLock;
import melrotra.item.type.ItemType;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.matrix.IRMatrix;
import melrotra.remote.ri.matrix.IRMatrixListener;

/**
 * A matrix of a project: a base matrix written by the user or the output of a function. Its data is an immutable
 * snapshot replaced on each write; after a write the listeners get a copy of the new snapshot, outside the lock, in
 * the order of the writes.
 */
public abstract class Matrix extends ProjectItem implements IRMatrix {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger("melrotra.item.matrix");

	private final MatrixType type;

	private final boolean base;

	private final SafeLock lock;

	private final Object fireMonitor = new Object();

	private final List<IRMatrixListener> listeners = new CopyOnWriteArrayList<IRMatrixListener>();

	private MatrixData data;

	private long version;

	private long firedVersion;

	protected Matrix(MatrixData data, boolean base) {
		super(data.getNamePackage());
		this.type = data.getMatrixType();
		this.base = base;
		this.data = data.copy();
		this.lock = new SafeLock("the matrix " + getNamePackage());
	}

	/** A matrix of the data's type holding a copy of the data. */
	public static Matrix newMatrix(MatrixData data, boolean base) {
		switch (data.getMatrixType()) {
		case NUMERIC:
			return new NumericMatrix(data, base);
		case TEXT:
			return new TextMatrix(data, base);
		case DATE:
			return new DateMatrix(data, base);
		default:
			return new BooleanMatrix(data, base);
		}
	}

	public ItemType getItemType() {
		return ItemType.MATRIX;
	}

	public MatrixType getMatrixType() {
		return type;
	}

	public boolean isBase() {
		return base;
	}

	public MatrixDefinition getDefinition() {
		return new MatrixDefinition(getNamePackage(), type);
	}

	/** Renames the matrix (rename or move in the project). */
	public void setNamePackage(NameAndPackage namePackage) throws SafeException {
		lock.acquire();
		try {
			rename(namePackage);
			data = data.withNamePackage(namePackage);
		} finally {
			lock.release();
		}
	}

	public int getSizeX() throws SafeException {
		lock.acquire();
		try {
			return data.getSizeX();
		} finally {
			lock.release();
		}
	}

	public int getSizeY() throws SafeException {
		lock.acquire();
		try {
			return data.getSizeY();
		} finally {
			lock.release();
		}
	}

	public MatrixData buildData() throws SafeException {
		return currentData().copy();
	}

	public void setData(MatrixData newData) throws SafeException, MatrixException {
		if (!base) {
			throw new MatrixException("The matrix " + getNamePackage()
					+ " is the output of a function and cannot be written");
		}
		write(newData);
	}

	/** Writes the result of the function whose output this matrix is. */
	public void setOutputData(MatrixData newData) throws SafeException, MatrixException {
		write(newData);
	}

	public void addListener(IRMatrixListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IRMatrixListener listener) {
		listeners.remove(listener);
	}

	private MatrixData currentData() throws SafeException {
		lock.acquire();
		try {
			return data;
		} finally {
			lock.release();
		}
	}

	private void write(MatrixData newData) throws SafeException, MatrixException {
		if (newData.getMatrixType() != type) {
			throw new MatrixException("Writing " + newData.getMatrixType() + " data into the " + type + " matrix "
					+ getNamePackage() + " got a type mismatch");
		}
		MatrixData copy = newData.copy();
		lock.acquire();
		try {
			data = copy.withNamePackage(getNamePackage());
			version++;
		} finally {
			lock.release();
		}
		fireChanged();
	}

	/**
	 * Tells the listeners the current data, unless a later write already told them (so the events follow the
	 * writes' order).
	 */
	private void fireChanged() throws SafeException {
		MatrixData current;
		long currentVersion;
		lock.acquire();
		try {
			current = data;
			currentVersion = version;
		} finally {
			lock.release();
		}
		synchronized (fireMonitor) {
			if (currentVersion <= firedVersion) {
				return;
			}
			firedVersion = currentVersion;
			for (IRMatrixListener listener : listeners) {
				try {
					listener.matrixHasChanged(new MatrixEvent(current.copy()));
				} catch (RemoteException ex) {
					log.log(Level.WARNING, "Telling a listener of the matrix " + getNamePackage()
							+ " got, so it is removed", ex);
					listeners.remove(listener);
				} catch (RuntimeException ex) {
					log.log(Level.SEVERE, "Telling a listener of the matrix " + getNamePackage() + " got", ex);
				}
			}
		}
	}

	@Override
	public String toString() {
		return getNamePackage() + "(" + type + ")";
	}
}
