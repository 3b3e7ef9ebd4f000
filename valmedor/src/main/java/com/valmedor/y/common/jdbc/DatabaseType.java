package com.valmedor.y.common.jdbc;

/**
 * The databases whose paging JdbcUtl writes.
 */
public enum DatabaseType {

	oracle,

	mysql,

	sqlserver;

}
