/*
 * Answers StringUtil's two emptiness checks by delegating each to a StringUtl static method; holds
 * no state.
 */
package com.valmedor.y2.common.string;

import com.valmedor.y.common.string.StringUtl;

public class StringUtilImpl implements StringUtil
{
  @Override
  public boolean isEmpty(
      String str)
  {
    return StringUtl.isEmptyOri(str);
  }

  @Override
  public boolean isEmptyTrimmed(
      String str)
  {
    return StringUtl.isEmptyContainTrim(str);
  }
}
