package melrotra.gui.util;

/**
 * Something that holds listeners or resources to release when its window goes away.
 */
public interface ICleanable {
	/** Releases the listeners and resources. */
	void cleanup();
}
