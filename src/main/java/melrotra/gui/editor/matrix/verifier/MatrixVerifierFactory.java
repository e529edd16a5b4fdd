/*
 * Maps a matrix type to its verifier. Text needs no format; the other three types take it.
 */
package melrotra.gui.editor.matrix.verifier;

import melrotra.item.errors.ArgumentException;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.type.MatrixType;

public class MatrixVerifierFactory {
    public static IMatrixVerifier getMatrixVerifier(MatrixType type,
            IMatrixFormat format) throws ArgumentException {
        switch (type) {
        case NUMERIC:
            return new NumericMatrixVerifier(format);
        case TEXT:
            return new TextMatrixVerifier();
        case DATE:
            return new DateMatrixVerifier(format);
        case BOOLEAN:
            return new BooleanMatrixVerifier(format);
        }
        // Reached when the type is none of the four handled constants. A null type throws
        // NullPointerException at the switch instead.
        throw new ArgumentException("Matrix type " + type + " not recognized");
    }

}
