package com.valmedor.y2.common.object;

/**
 * Use isEquals when both objects are expected to share a type, and isEqualsIgnoreType when their
 * types may differ.
 */
public interface ObjectUtil
{
  /**
   * <dl>
   * オブジェクトの比較(型が一致)<br>
   * </p>
   * <b> (説明) </b><br>
   *　オブジェクト同士の比較を行います。<br>
   * </p>
   * 　 <b> (引数) </b><br>
   * 　■obj1:比較元<br>
   * 　■obj2:比較対象<br>
   * </dl>
   * @param obj1
   * @param obj2
   * @return true:一致
   *          false:不一致
   */
  public boolean isEquals(
      Object obj1,
      Object obj2);

  /**
   * <dl>
   * オブジェクトの比較(型が異なる場合) <br>
   * </p>
   * <b> (説明) </b><br>
   *　オブジェクト同士の比較を行います。<br>
   * 　特に、型が異なるものであってもObject単位で比較を行います。<br>
   * </p>
   * 　 <b> (引数) </b><br>
   * 　■obj1:比較元<br>
   * 　■obj2:比較対象<br>
   * </dl>
   * @param obj1
   * @param obj2
   * @return true:一致
   *          false:不一致
   */
  public boolean isEqualsIgnoreType(
      Object obj1,
      Object obj2);
}
