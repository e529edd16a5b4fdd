package melrotra.item.type;

/**
 * The kind of window opened on an item; part of the persisted window position ids.
 */
public enum WindowType {
	EDIT, VIEW, INFO
}
