package com.valmedor.y.common.jdbc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The logger that JdbcUtl writes its SQL logs to.
 */
public class JdbcLog {

	public static final Logger log = LoggerFactory.getLogger(JdbcLog.class);

}
