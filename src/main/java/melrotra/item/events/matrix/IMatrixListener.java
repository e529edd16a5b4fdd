package melrotra.item.events.matrix;

/**
 * Told when a matrix has changed, on the delivering thread.
 */
public interface IMatrixListener {

	void matrixHasChanged(MatrixEvent event);
}
