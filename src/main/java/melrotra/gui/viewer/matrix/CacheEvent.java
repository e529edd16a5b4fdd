package melrotra.gui.viewer.matrix;

/**
 * A changed cell of a viewed matrix: column x, row y and the new value already formatted.
 */
public class CacheEvent {
	private final int x;
	private final int y;
	private final String value;

	public CacheEvent(int x, int y, String value) {
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getValue() {
		return value;
	}
}
