package com.valmedor.y.common.entity;

import java.util.Map;

/**
 * A text with the map of values that belongs to it.
 */
public class StringMapEntity<K, V> {

	private String string;

	private Map<K, V> map;

	public StringMapEntity(String string, Map<K, V> map) {
		this.string = string;
		this.map = map;
	}

	public String getString() {
		return string;
	}

	public Map<K, V> getMap() {
		return map;
	}
}
