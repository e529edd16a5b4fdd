package melrotra.gui.editor.template;

import melrotra.item.template.MatrixInfo;
import melrotra.item.type.MatrixType;

/**
 * Tells a MatrixInfoTable which kind of matrix slot it edits: input or output.
 */
public interface IMatrixInfoTableStrategy {
	MatrixInfo build(String name, MatrixType type, String description);

	/** An array of the slot kind's own runtime type, so callers can cast it. */
	MatrixInfo[] newArray(int length);

	/** "input" or "output", for the dialog texts. */
	String getKind();
}
