/*
 * Checks each setter of MutableMatrixSize on its own: setting X to 100 or Y to 200 on a fresh
 * instance is read back unchanged by the matching getter.
 */
package melrotra.gui.editor.matrix;

import org.junit.Assert;
import org.junit.Test;

public class MutableMatrixSizeTest {
	
	@Test
	public void testGetMatrixSizeX(){
		MutableMatrixSize matrixSize = new MutableMatrixSize();
		matrixSize.setMatrixSizeX(100);
		Assert.assertEquals(matrixSize.getMatrixSizeX(),100);
	}
	
	@Test
	public void testGetMatrixSizeY(){	
		MutableMatrixSize matrixSize = new MutableMatrixSize();
		matrixSize.setMatrixSizeY(200);
		Assert.assertEquals(matrixSize.getMatrixSizeY(),200);
	}
}
