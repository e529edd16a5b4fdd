package melrotra.gui.editor.template;

import melrotra.item.template.MatrixInfo;
import melrotra.item.template.OutputMatrixInfo;
import melrotra.item.type.MatrixType;

/**
 * Makes a MatrixInfoTable edit the output matrix slots of a template.
 */
public class OutputMatrixInfoTableStrategy implements IMatrixInfoTableStrategy {
	public MatrixInfo build(String name, MatrixType type, String description) {
		return new OutputMatrixInfo(name, type, description);
	}

	public MatrixInfo[] newArray(int length) {
		return new OutputMatrixInfo[length];
	}

	public String getKind() {
		return "output";
	}
}
