package melrotra.gui.windows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store of the window positions by id, loaded at start and saved at exit. Use it from the UI
 * thread only.
 */
public class WinPosRepository {
	/** Positions not saved for this long (90 days) are dropped when loading. */
	private static final long MAX_AGE = 90L * 24 * 3600 * 1000;

	private Map<String, WindowPosition> positions = new LinkedHashMap<String, WindowPosition>();

	/** Builds an empty store. */
	public WinPosRepository() {
	}

	/** Builds the store from loaded positions, dropping the stale ones. */
	public WinPosRepository(List<WindowPosition> loaded) {
		long oldest = System.currentTimeMillis() - MAX_AGE;
		for (WindowPosition position : loaded) {
			if (position.getLastSaved().getTime() >= oldest)
				positions.put(position.getId(), position);
		}
	}

	/** The position stored under the id, or null. */
	public WindowPosition getPosition(String id) {
		return positions.get(id);
	}

	/** Stores or replaces the position under its id. */
	public void setPosition(WindowPosition position) {
		positions.put(position.getId(), position);
	}

	/** All the positions, for saving. */
	public List<WindowPosition> getPositions() {
		return new ArrayList<WindowPosition>(positions.values());
	}
}
