package melrotra.util;

import java.util.Collection;

/**
 * Joins strings with a separator character.
 */
public class StringJoin {

	private final char separator;

	private final StringBuilder text = new StringBuilder();

	private boolean empty = true;

	public StringJoin(char separator) {
		this.separator = separator;
	}

	public StringJoin add(String s) {
		if (!empty) {
			text.append(separator);
		}
		text.append(s);
		empty = false;
		return this;
	}

	@Override
	public String toString() {
		return text.toString();
	}

	/** The toString of each item, joined by the separator. */
	public static String join(Collection<?> items, char separator) {
		StringJoin join = new StringJoin(separator);
		for (Object item : items) {
			join.add(String.valueOf(item));
		}
		return join.toString();
	}
}
