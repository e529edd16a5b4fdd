/*
 * Checks cell text for boolean matrices against the format's texts for true and false. New cells
 * get the text for false.
 */
package melrotra.gui.editor.matrix.verifier;

import java.text.ParseException;

import melrotra.item.matrix.format.IBooleanFormat;
import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.type.Alignment;

public class BooleanMatrixVerifier implements IMatrixVerifier {

    private IBooleanFormat format;
    private char firstCharInTrue;
    private char firstCharInFalse;

    public BooleanMatrixVerifier(IMatrixFormat mformat) {
        this.format = mformat.getBooleanFormat();
        // The first characters are cached once here; charAt(0) throws if either text is empty.
        firstCharInTrue = format.getTextForTrue().charAt(0);
        firstCharInFalse = format.getTextForFalse().charAt(0);
    }

    public String getDefaultValue() {
        return format.getTextForFalse();
    }

    public boolean finalValueIsValid(String value) {
        try {
            format.parse(value);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    public boolean firstCharacterIsValid(char value) {
        // Only the first character is compared, so any entry that starts like one of the two texts
        // passes this check.
        if (value != firstCharInFalse && value != firstCharInTrue) {
            return false;
        }
        return true;
    }

    public int getDefaultCellWidth() {
        return 25;
    }

    public Alignment getDefaultAlignment() {
        return Alignment.LEFT;
    }

}
