package com.valmedor.y.common.object;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectUtl {

	private ObjectUtl() {
	}

	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean isEquals(Object obj1, Object obj2) {
		if (obj1 == null) {
			return obj2 == null;
		}
		return obj1.equals(obj2);
	}

	/**
	 * A new map with the same entries, so changes to it leave the caller's map alone. Keys and
	 * values are shared, not copied.
	 */
	public static <K, V> Map<K, V> copy(Map<K, V> map) {
		return new LinkedHashMap<K, V>(map);
	}

	public static <K, V> Map<K, V> easyCopy(Map<K, V> map) {
		return copy(map);
	}
}
