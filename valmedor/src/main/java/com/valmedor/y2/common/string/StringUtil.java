package com.valmedor.y2.common.string;

/**
 * By these contracts, a value such as " " that trim() reduces to nothing counts as empty for
 * isEmptyTrimmed. isEmpty is the check without trimming.
 */
public interface StringUtil
{
  /**
   * <dl>
   * 文字列が空かどうかを判定する <br>
   * </dl>
   * @param str チェック対象
   * @return true:空
   */
  public boolean isEmpty(
      String str);

  /**
   * <dl>
   * 文字列が空かどうかを判定する <br>
   * 　trim()後のisEmpty<br>
   * </dl>
   * @param str チェック対象
   * @return true:空
   */
  public boolean isEmptyTrimmed(
      String str);
}
