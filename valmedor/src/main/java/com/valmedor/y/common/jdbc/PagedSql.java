package com.valmedor.y.common.jdbc;

/**
 * A paged SQL and its two paging values in placeholder order, null where they are written into the
 * SQL. Run it with the caller's own values followed by the non-null two.
 */
public class PagedSql {

	private String sql;

	private Integer first;

	private Integer second;

	public PagedSql(String sql, Integer first, Integer second) {
		this.sql = sql;
		this.first = first;
		this.second = second;
	}

	public String getSql() {
		return sql;
	}

	public Integer getFirst() {
		return first;
	}

	public Integer getSecond() {
		return second;
	}
}
