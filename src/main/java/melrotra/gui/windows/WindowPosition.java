/*
 * Holds one window's bounds under an id, with the time they were saved; each field is set once by
 * a constructor and only read afterwards through the getters.
 */
package melrotra.gui.windows;

import java.sql.Timestamp;

/**
 * The bounds of one window, stored under an id, with the time they were last saved.
 */
public class WindowPosition {
	private String id;
	private int x;
	private int y;
	private int width;
	private int height;
	private Timestamp lastSaved;

	public WindowPosition(String id, int x, int y, int width, int height) {
		// The five-argument form stamps the current clock time as the save time.
		this(id, x, y, width, height, new Timestamp(System.currentTimeMillis()));
	}

	public WindowPosition(String id, int x, int y, int width, int height, Timestamp lastSaved) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.lastSaved = lastSaved;
	}

	public String getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Timestamp getLastSaved() {
		return lastSaved;
	}
}
