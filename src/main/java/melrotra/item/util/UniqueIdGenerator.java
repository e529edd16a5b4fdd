package melrotra.item.util;

/**
 * Gives a different int on every call: 0, 1, 2, ...
 */
public class UniqueIdGenerator {

	private int next = 0;

	public int nextId() {
		return next++;
	}
}
