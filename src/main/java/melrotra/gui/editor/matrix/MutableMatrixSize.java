package melrotra.gui.editor.matrix;

/**
 * Size with independent setters; defaults to 1 column by 16 rows, the same as MatrixSizeMemento.
 */
public class MutableMatrixSize implements IMatrixSize {

	private int matrixSizeX = 1;

	private int matrixSizeY = 16;

	public int getMatrixSizeX() {
		return matrixSizeX;
	}

	public int getMatrixSizeY() {
		return matrixSizeY;
	}

	/**
	 * @param matrixSizeX
	 *            The matrixSizeX to set.
	 */
	public void setMatrixSizeX(int matrixSizeX) {
		this.matrixSizeX = matrixSizeX;
	}

	/**
	 * @param matrixSizeY
	 *            The matrixSizeY to set.
	 */
	public void setMatrixSizeY(int matrixSizeY) {
		this.matrixSizeY = matrixSizeY;
	}

}
