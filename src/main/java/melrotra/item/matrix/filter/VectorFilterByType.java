/*
 * Keeps only the matrices of one given type that have a single column or a single row. Items that
 * are not matrices are rejected, and so are matrices whose type or size query fails remotely or on
 * the lock; those failures are logged.
 */
package melrotra.item.matrix.filter;

import java.rmi.RemoteException;
import java.util.logging.Level;
import java.util.logging.Logger;

import melrotra.item.filter.ItemFilter;
import melrotra.item.matrix.safe.SafeException;
import melrotra.item.type.MatrixType;
import melrotra.remote.ri.IRItem;
import melrotra.remote.ri.matrix.IRMatrix;

/**
 * Accepts the matrices of one type that are vectors (one column or one row).
 */
public class VectorFilterByType extends ItemFilter {

	private static Logger log = Logger.getLogger("melrotra.item.matrix.filter");

	private final MatrixType type;

	public VectorFilterByType(MatrixType type) {
		this.type = type;
	}

	@Override
	public boolean isValid(IRItem item) {
		if (!(item instanceof IRMatrix)) {
			return false;
		}
		IRMatrix matrix = (IRMatrix) item;
		try {
			// The type is checked first, so the sizes are only asked of matching matrices, and a 1
			// by 1 matrix counts as a vector.
			return matrix.getMatrixType() == type && (matrix.getSizeX() == 1 || matrix.getSizeY() == 1);
		} catch (RemoteException ex) {
			log.log(Level.WARNING, "Filtering a matrix by type got", ex);
			return false;
		} catch (SafeException ex) {
			log.log(Level.WARNING, "Filtering a matrix by type got", ex);
			return false;
		}
	}
}
