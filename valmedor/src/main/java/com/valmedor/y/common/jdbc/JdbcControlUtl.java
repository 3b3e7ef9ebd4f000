package com.valmedor.y.common.jdbc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcControlUtl {

	private static final Logger log = LoggerFactory.getLogger(JdbcControlUtl.class);

	private JdbcControlUtl() {
	}

	/**
	 * Closes a ResultSet or a statement. null is skipped, and a failure is logged, not thrown.
	 */
	public static void close(AutoCloseable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Exception e) {
			log.warn("close error", e);
		}
	}
}
