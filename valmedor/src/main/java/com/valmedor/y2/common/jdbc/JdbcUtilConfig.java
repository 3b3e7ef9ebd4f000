package com.valmedor.y2.common.jdbc;

public class JdbcUtilConfig
{
  /**
   * String column が null であった場合のデフォルト値
   */
  public static String string_column_defatult = " ";
}
