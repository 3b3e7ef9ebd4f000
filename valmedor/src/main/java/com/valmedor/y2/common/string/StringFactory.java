/*
 * Each getStringUtil call builds a new StringUtilImpl behind the StringUtil interface.
 */
package com.valmedor.y2.common.string;

public class StringFactory
{
  public static StringUtil getStringUtil()
  {
    return new StringUtilImpl();
  }
}
