package com.valmedor.y.common.entity;

/**
 * A text with the array of values that belongs to it, such as SQL with its ? values in order. clazz
 * names the element type for callers; nothing here reads it.
 */
public class StringArrayEntity<T> {

	private String string;

	private T[] array;

	public StringArrayEntity(String string, T[] array, Class<T> clazz) {
		this.string = string;
		this.array = array;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public T[] getArray() {
		return array;
	}
}
