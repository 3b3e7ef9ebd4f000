package com.valmedor.y.common.jdbc;

/**
 * Unchecked failure of a JdbcUtl call, usually wrapping the SQLException.
 */
public class JdbcException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JdbcException(String message) {
		super(message);
	}

	public JdbcException(Throwable cause) {
		super(cause);
	}

}
