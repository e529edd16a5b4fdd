/*
 * Accepts any cell text and any first character. New cells start with an empty string,
 * left-aligned at width 100.
 */
package melrotra.gui.editor.matrix.verifier;

import melrotra.item.type.Alignment;

public class TextMatrixVerifier implements IMatrixVerifier {

    public String getDefaultValue() {
        return "";
    }

    public boolean finalValueIsValid(String value) {
        return true;
    }

    public boolean firstCharacterIsValid(char value) {
        return true;
    }

    public int getDefaultCellWidth() {
        return 100;
    }

    public Alignment getDefaultAlignment() {
        return Alignment.LEFT;
    }

}
