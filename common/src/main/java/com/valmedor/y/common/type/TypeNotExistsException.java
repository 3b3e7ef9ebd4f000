package com.valmedor.y.common.type;

/**
 * Unchecked, and thrown by TypeUtl when no enum constant matches.
 */
public class TypeNotExistsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TypeNotExistsException() {
		this("enum type not exists...");
	}

	public TypeNotExistsException(String message) {
		super(message);
	}

	public TypeNotExistsException(Throwable cause) {
		super(cause);
	}

	public TypeNotExistsException(String message, Throwable cause) {
		super(message, cause);
	}

}
