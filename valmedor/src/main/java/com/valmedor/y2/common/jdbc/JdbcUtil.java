/*
 * Declares the JdbcUtil type, which has no methods; JdbcFactory returns it.
 */
package com.valmedor.y2.common.jdbc;

public interface JdbcUtil
{
}
