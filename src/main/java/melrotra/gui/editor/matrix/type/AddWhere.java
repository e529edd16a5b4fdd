/*
 * Where added rows or columns go relative to a reference position.
 */
package melrotra.gui.editor.matrix.type;

/**
 *
 * @see AddHowMany
 */
public enum AddWhere {
    BEFORE, AFTER;
}
