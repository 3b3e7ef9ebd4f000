package com.valmedor.y.common.jdbc;

import java.sql.ResultSet;

/**
 * Reads what it needs from an open ResultSet, which is closed after it returns.
 */
public interface JdbcResultDeal {

	Object deal(ResultSet rs);

}
