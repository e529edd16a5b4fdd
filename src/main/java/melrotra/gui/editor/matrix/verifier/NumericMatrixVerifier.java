/*
 * Checks cell text for numeric matrices using the format's decimal format. Cells are
 * right-aligned, and the default value is zero as that format prints it.
 */
package melrotra.gui.editor.matrix.verifier;

import java.text.ParsePosition;

import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.type.Alignment;

public class NumericMatrixVerifier implements IMatrixVerifier {

    IMatrixFormat format;

    public NumericMatrixVerifier(IMatrixFormat format) {
        this.format = format;
    }

    public String getDefaultValue() {
        return format.getDecimalFormat().format(0L);
    }

    public boolean finalValueIsValid(String value) {

        ParsePosition pos = new ParsePosition(0);
        String trimmed = value.trim();
        // Parsing with a ParsePosition does not throw; failure shows up in the error index and the
        // stop index.
        format.getDecimalFormat().parse(trimmed, pos);

        int len = trimmed.length();
        // A blank value fails here because nothing parses at index 0.
        if (pos.getErrorIndex() != -1) {
            return false;
        }
        // A parseable prefix is not enough. For "23#121", parsing stops at index 2, below the
        // length 6, so the value is rejected.
        if (pos.getIndex() < len) {
            return false;
        }

        return true;
    }

    public boolean firstCharacterIsValid(char value) {
        if (Character.isDigit(value)) {
            return true;
        }

        // The separator comes from the format's symbols, so the accepted character follows that
        // format, not a fixed '.'.
        char separator = format.getDecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
        if (value == separator) {
            return true;
        }
        if (value == '-') {
            return true;
        }
        return false;
    }

    public int getDefaultCellWidth() {
        return 100;
    }

    public Alignment getDefaultAlignment() {
        return Alignment.RIGHT;
    }

}
