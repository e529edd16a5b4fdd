package melrotra.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helps with maps whose values are lists.
 */
public class MapOfListHelp {

	/**
	 * Appends the value to the list under the key, creating the list when absent.
	 */
	public static <K, V> void put(Map<K, List<V>> map, K key, V value) {
		List<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			map.put(key, list);
		}
		list.add(value);
	}
}
