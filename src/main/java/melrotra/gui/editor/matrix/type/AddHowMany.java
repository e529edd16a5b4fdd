package melrotra.gui.editor.matrix.type;

/**
 * How many rows or columns are added to a matrix.
 */
public enum AddHowMany {

    /**
     * Whether one row or column is added, or several.
     */
    ONE, MANY
    ;
}
