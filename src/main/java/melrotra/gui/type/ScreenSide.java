package melrotra.gui.type;

/** A side of the screen. */
public enum ScreenSide {
    /**
     * ordinal() and compareTo follow this declaration order.
     */
    LEFT, RIGHT
}
