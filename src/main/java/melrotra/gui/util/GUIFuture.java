package melrotra.gui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a window that is still open, typically the item an editor saves. Nobody blocks
 * on it: the waiters register a listener, which is called on the UI thread when the value is set.
 * A window closed without saving never sets it, so its listeners are never called.
 */
public class GUIFuture<T> {
	/**
	 * Told when the value of the future is set.
	 */
	public interface IGUIFutureListener<T> {
		void valueSet(T value);
	}

	private T value = null;

	private boolean set = false;

	private List<IGUIFutureListener<T>> listeners = new ArrayList<IGUIFutureListener<T>>();

	/** Sets the value and tells the listeners. */
	public void set(T value) {
		this.value = value;
		this.set = true;
		for (IGUIFutureListener<T> listener : new ArrayList<IGUIFutureListener<T>>(listeners)) {
			listener.valueSet(value);
		}
	}

	/** The value, or null while it is not set. */
	public T get() {
		return value;
	}

	public boolean isSet() {
		return set;
	}

	/** Adds a listener. If the value is already set, the listener is told at once. */
	public void addListener(IGUIFutureListener<T> listener) {
		listeners.add(listener);
		if (set) {
			listener.valueSet(value);
		}
	}

	public void removeListener(IGUIFutureListener<T> listener) {
		listeners.remove(listener);
	}
}
