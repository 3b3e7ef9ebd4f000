/*
 * Each getObjectUtil call builds a new ObjectUtilImpl behind the ObjectUtil interface.
 */
package com.valmedor.y2.common.object;

public class ObjectFactory
{
  public static ObjectUtil getObjectUtil()
  {
    return new ObjectUtilImpl();
  }

}
