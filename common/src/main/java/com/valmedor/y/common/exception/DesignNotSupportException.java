package com.valmedor.y.common.exception;

/**
 * Thrown where a call goes against how a class is meant to be used.
 */
public class DesignNotSupportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DesignNotSupportException(String message) {
		super(message);
	}

	public DesignNotSupportException(Throwable cause) {
		super(cause);
	}

}
