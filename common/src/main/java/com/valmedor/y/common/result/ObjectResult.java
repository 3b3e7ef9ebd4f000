/*
 * Adds a payload, null until set, to the flag and message.
 */
package com.valmedor.y.common.result;

public class ObjectResult<T> extends MessageResult {

	private T object;

	public ObjectResult() {}

	public ObjectResult(boolean success, String message) {
		super(success, message);
	}

	public T getObject() {
		return object;
	}

	/**
	 * Returns ObjectResult, unlike the inherited setters, so put it first in a chain.
	 */
	public ObjectResult<T> setObject(T object) {
		this.object = object;
		return this;
	}

}
