/*
 * Each getJdbcUtil call builds a new JdbcUtilImpl behind the JdbcUtil type.
 */
package com.valmedor.y2.common.jdbc;

public class JdbcFactory
{
  public static JdbcUtil getJdbcUtil()
  {
    return new JdbcUtilImpl();
  }
}
