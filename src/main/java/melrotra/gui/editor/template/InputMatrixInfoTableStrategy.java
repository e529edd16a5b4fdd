package melrotra.gui.editor.template;

import melrotra.item.template.InputMatrixInfo;
import melrotra.item.template.MatrixInfo;
import melrotra.item.type.MatrixType;

/**
 * Makes a MatrixInfoTable edit the input matrix slots of a template.
 */
public class InputMatrixInfoTableStrategy implements IMatrixInfoTableStrategy {
	public MatrixInfo build(String name, MatrixType type, String description) {
		return new InputMatrixInfo(name, type, description);
	}

	public MatrixInfo[] newArray(int length) {
		return new InputMatrixInfo[length];
	}

	public String getKind() {
		return "input";
	}
}
