package melrotra.gui.settings;

import melrotra.gui.editor.matrix.MutableMatrixSize;
import melrotra.item.matrix.format.MutableMatrixFormat;

/**
 * The user-level GUI settings: the matrix format, the default size of new matrices and the
 * graphical settings. The getters return the live objects, changed in place.
 */
public class GUISettings {
	private MutableMatrixFormat matrixFormat = new MutableMatrixFormat();
	private MutableMatrixSize matrixSize = new MutableMatrixSize();
	private GraphicalSettings graphicalSettings = new GraphicalSettings();

	public MutableMatrixFormat getMatrixFormat() {
		return matrixFormat;
	}

	public MutableMatrixSize getMatrixSize() {
		return matrixSize;
	}

	public GraphicalSettings getGraphicalSettings() {
		return graphicalSettings;
	}
}
