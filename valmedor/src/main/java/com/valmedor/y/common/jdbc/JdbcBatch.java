package com.valmedor.y.common.jdbc;

import com.valmedor.y.common.string.StringUtl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Runs one SQL for many rows of positional values, sent every cache rows. The connection, its
 * commit and its closing stay with the caller.
 */
public class JdbcBatch implements AutoCloseable {

	private PreparedStatement preState;

	private int cache;

	private int count = 0;

	public JdbcBatch(Connection conn, CharSequence sql, int cache) {
		this.cache = cache;
		try {
			preState = conn.prepareStatement(StringUtl.getString(sql));
		} catch (SQLException e) {
			throw new JdbcException(e);
		}
	}

	/**
	 * Adds one row; once cache rows wait, they are sent.
	 */
	public void add(Object... params) throws JdbcException {
		try {
			for (int i = 0; i < params.length; i++) {
				preState.setObject(i + 1, params[i]);
			}
			preState.addBatch();
			if (++count >= cache) {
				preState.executeBatch();
				count = 0;
			}
		} catch (SQLException e) {
			throw new JdbcException(e);
		}
	}

	/**
	 * Sends the rows still waiting and closes the statement.
	 */
	@Override
	public void close() throws JdbcException {
		try {
			if (count > 0) {
				preState.executeBatch();
			}
		} catch (SQLException e) {
			throw new JdbcException(e);
		} finally {
			JdbcControlUtl.close(preState);
		}
	}
}
