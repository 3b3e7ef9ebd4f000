package com.valmedor.y2.common.object;

import com.valmedor.y.common.object.ObjectUtl;
import com.valmedor.y.common.string.StringUtl;

public class ObjectUtilImpl implements ObjectUtil
{
  @Override
  public boolean isEquals(
      Object obj1,
      Object obj2)
  {
    return ObjectUtl.isEquals(obj1, obj2);
  }

  /**
   * Compares the text forms, so 1, 1L and "1" are equal, and so are two nulls.
   */
  @Override
  public boolean isEqualsIgnoreType(
      Object obj1,
      Object obj2)
  {
    return ObjectUtl.isEquals(StringUtl.getString(obj1), StringUtl.getString(obj2));
  }
}
