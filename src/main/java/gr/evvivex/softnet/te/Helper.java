package gr.evvivex.softnet.te;

import java.util.HashMap;

/**
 * Count updates on the maps of bin keys to counts.
 */
public class Helper {

	public static void addOrIncrement(HashMap<String, Integer> map, String key,
			int count) {
		if (map.containsKey(key))
			map.put(key, map.get(key) + count);
		else
			map.put(key, count);
	}

	/**
	 * Removes the key once no count is left, so that TransferEntropyYX.calculateTE walks no bin
	 * of a window that slid out.
	 */
	public static void removeOrDecrement(HashMap<String, Integer> map,
			String key, int count) {
		int left = map.get(key) - count;
		if (left > 0)
			map.put(key, left);
		else
			map.remove(key);
	}

}
