/*
 * Checks cell text for date matrices by parsing it with the matrix format. New cells are filled
 * with today's date, formatted by the format's date-time format.
 */
package melrotra.gui.editor.matrix.verifier;

import java.text.ParseException;

import melrotra.item.matrix.format.IMatrixFormat;
import melrotra.item.matrix.format.ParseTimestamp;
import melrotra.item.type.Alignment;
import melrotra.util.TimestampUtil;

public class DateMatrixVerifier implements IMatrixVerifier {

    private IMatrixFormat format;

    /**
     * Package-private, so code outside this package must obtain this verifier through
     * MatrixVerifierFactory.
     */
    DateMatrixVerifier(IMatrixFormat format) {
        this.format = format;
    }

    public String getDefaultValue() {
        return format.getDateTimeFormat().format(TimestampUtil.today());
    }

    public boolean finalValueIsValid(String value) {
        try {
            ParseTimestamp.parse(value, format);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public boolean firstCharacterIsValid(char value) {
        // Only digits may begin an entry, so a leading sign, space or letter is refused.
        return Character.isDigit(value);
    }

    public int getDefaultCellWidth() {
        return 100;
    }

    public Alignment getDefaultAlignment() {
        return Alignment.LEFT;
    }

}
