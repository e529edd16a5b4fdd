/*
 * Holds a matrix size that starts at 1 by 16 and is replaced as a pair by setNewSize.
 */
package melrotra.gui.editor.matrix;

public class MatrixSizeMemento implements IMatrixSize {
	
	private int sizeX = 1;
	private int sizeY = 16;

	public int getMatrixSizeX() {
		return sizeX;
	}

	public int getMatrixSizeY() {
		return sizeY;
	}
	
	public void setNewSize(int newX, int newY){
		sizeX = newX;
		sizeY = newY;
	}

}
