/*
 * Read-only view of a matrix size as an X count and a Y count.
 */
package melrotra.gui.editor.matrix;

public interface IMatrixSize {

	public int getMatrixSizeX();

	public int getMatrixSizeY();

}
