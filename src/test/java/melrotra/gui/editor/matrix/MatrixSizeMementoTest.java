/*
 * Checks that setNewSize replaces both dimensions and that each getter returns the stored value.
 */
package melrotra.gui.editor.matrix;

import org.junit.Assert;
import org.junit.Test;

public class MatrixSizeMementoTest {

	@Test
	public void testSetNewSize(){
		MatrixSizeMemento memento = new MatrixSizeMemento();
		memento.setNewSize(100, 200);
		Assert.assertEquals(memento.getMatrixSizeX(),100);
		Assert.assertEquals(memento.getMatrixSizeY(),200);
	}
}
