/*
 * Holds an outcome as a flag and a text. Each setter returns this same instance, so calls can be
 * chained.
 */
package com.valmedor.y.common.result;

/**
 * A success flag with a message, the base of every result.
 */
public class MessageResult {

	protected boolean success;
	protected String message;

	/**
	 * Leaves success false and message null until they are set.
	 */
	public MessageResult() {}

	public MessageResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public MessageResult setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public MessageResult setMessage(String message) {
		this.message = message;
		return this;
	}

}
