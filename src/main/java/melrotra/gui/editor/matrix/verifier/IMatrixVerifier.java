package melrotra.gui.editor.matrix.verifier;

import melrotra.item.type.Alignment;

/**
 * Values in a matrix are handled as strings. The default value is the raw
 * text, not the formatted string.
 */
public interface IMatrixVerifier {

    /**
     * Fills the cells that the header writers add when they grow the table.
     */
    public String getDefaultValue();

    /**
     * Test if the newly entered value is correctly parseable to the matrix type
     * @param value new value in a cell of a column of the matrix
     * @return true if parseable, false if not parseable or not valid
     */
    public boolean finalValueIsValid(String value);

    /**
     * Test if the first character of the content entered on the cell of a
     * Matrix is in a possible valid range of values.
     */
    public boolean firstCharacterIsValid(char value);
    /**
     * Width for new columns: 25 for boolean, 100 for the other types.
     */
    public int getDefaultCellWidth();
    /**
     * Only numeric cells align RIGHT; the other types align LEFT.
     */
    public Alignment getDefaultAlignment();
}
