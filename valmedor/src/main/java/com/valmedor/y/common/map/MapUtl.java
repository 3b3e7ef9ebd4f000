package com.valmedor.y.common.map;

import com.valmedor.y.common.string.StringUtl;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method returns a new map and leaves its argument alone.
 */
public class MapUtl {

	private MapUtl() {
	}

	public static <K, V> Map<K, V> valueRemoveNull(Map<K, V> map) {
		return valueRemove(map, false, false);
	}

	/**
	 * Drops null values and strings that StringUtl.isEmpty calls empty.
	 */
	public static <K, V> Map<K, V> valueRemoveEmpty(Map<K, V> map) {
		return valueRemove(map, true, false);
	}

	/**
	 * Drops null values and strings that StringUtl.isEmptyContainTrim calls empty.
	 */
	public static <K, V> Map<K, V> valueRemoveEmptyTrimed(Map<K, V> map) {
		return valueRemove(map, false, true);
	}

	public static <V> Map<String, V> stringKey2Lower(Map<String, V> map) {
		Map<String, V> result = new HashMap<String, V>();
		for (Map.Entry<String, V> entry : map.entrySet()) {
			result.put(StringUtl.lowerCase(entry.getKey()), entry.getValue());
		}
		return result;
	}

	private static <K, V> Map<K, V> valueRemove(Map<K, V> map, boolean empty, boolean emptyTrimed) {
		Map<K, V> result = new HashMap<K, V>();
		for (Map.Entry<K, V> entry : map.entrySet()) {
			V value = entry.getValue();
			if (value == null) {
				continue;
			}
			if (value instanceof String && (empty && StringUtl.isEmpty((String) value)
					|| emptyTrimed && StringUtl.isEmptyContainTrim((String) value))) {
				continue;
			}
			result.put(entry.getKey(), value);
		}
		return result;
	}
}
