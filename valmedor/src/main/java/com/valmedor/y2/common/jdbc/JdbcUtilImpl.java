/*
 * Declares no members of its own; JdbcFactory returns a new instance per call.
 */
package com.valmedor.y2.common.jdbc;

public class JdbcUtilImpl implements JdbcUtil
{
}
