package com.valmedor.y.common.string;

import com.valmedor.y.common.entity.StringMapEntity;
import com.valmedor.y.common.exception.DesignNotSupportException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串指令转义工具类<br>
 * 
 * 
 */
public class StringCmdUtl {

  private static String cmdRegex = "[\\._\\w]";

  private static String escape = "\\";

  /* Ends each tag, so tag 1 followed by a literal 0 is not read as tag 10. */
  private static String escapeEnd = "\\|";

  private static String escapeSlash = null;

  private static List<String> listCmd = null;

  /* 初始化 */
  static {
    // The escape char is a backslash, so it is doubled to act as a literal in both regex and
    // replacement text.
    if ("\\".equals(escape)) {
      escapeSlash = "\\" + escape;
    } else {
      escapeSlash = escape;
    }
    listCmd = new LinkedList<String>();
    // Backslash must be handled before $. Otherwise the backslash put in front of $ would be
    // doubled again.
    listCmd.add("\\");
    listCmd.add("$");
  }

  private static String escapeCore(final String content, final Map<String, String> params) {
    // Each backslash and the char after it, newline included, is stored under a numeric tag
    // starting at params.size() and replaced by backslash, tag and "|". For example, a\$b with an
    // empty map gives a\0|b and 0 -> $.
    final String regex = escapeSlash + "(.)";
    final Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
    final Matcher matcher = pattern.matcher(content);
    final StringBuffer temp = new StringBuffer();
    int i = params.size();
    while (matcher.find()) {
      final String tag = String.valueOf(i);
      final String cmd = matcher.group(1);
      if (params.containsKey(tag)) {
        throw new DesignNotSupportException("map中已存在key" + tag);
      }
      params.put(tag, cmd);
      matcher.appendReplacement(temp, escapeSlash + tag + escapeEnd);
      i++;
    }
    matcher.appendTail(temp);

    return temp.toString();
  }

  /**
   * 转义前参数配置<br>
   * 
   * @param param
   * @param params
   */
  public static String preDealParam(final String param, final Map<String, String> params) {
    if (!param.contains(escape)) {
      return param;
    }
    // Backslashes are doubled first, so each one becomes its own tag mapping to a backslash,
    // numbered after the existing entries.
    return escapeCore(param.replace(escape, escapeSlash), params);
  }

  /**
   * 转义<br>
   * 
   * @param content
   * @return
   */
  public static StringMapEntity<String, String> escape(final String content) {
    final Map<String, String> map = new HashMap<String, String>();
    return new StringMapEntity<String, String>(escapeCore(content, map), map);
  }

  /**
   * 转义回调预处理<br>
   * <br>
   * 
   * @param replace
   * @return
   */
  private static String preDealReplace(String replace) {
    for (final String cmd : listCmd) {
      if (replace.contains(cmd)) {
        replace = replace.replace(cmd, escape + cmd);
      }
    }
    return replace;
  }

  /**
   * 转义回调<br>
   * <br>
   * 
   * @param content
   * @return
   */
  public static String escapeBack(final String content, final Map<String, String> params) {
    // A tag is a backslash, its digits and a "|".
    final String regex = escapeSlash + "(\\d+)" + escapeEnd;
    final Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
    final Matcher matcher = pattern.matcher(content);
    final StringBuffer temp = new StringBuffer();
    while (matcher.find()) {
      matcher.appendReplacement(temp, preDealReplace(params.get(matcher.group(1))));
    }
    matcher.appendTail(temp);

    return temp.toString();
  }

  /**
   * 转义回调(保留转义字符)<br>
   * <br>
   * 
   * @param content
   * @return
   */
  private static String noEscapeBack(final String content, final Map<String, String> params) {
    final String regex = escapeSlash + "(\\d+)" + escapeEnd;
    final Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
    final Matcher matcher = pattern.matcher(content);
    final StringBuffer temp = new StringBuffer();
    while (matcher.find()) {
      matcher.appendReplacement(temp, escapeSlash + preDealReplace(params.get(matcher.group(1))));
    }
    matcher.appendTail(temp);

    return temp.toString();
  }

  /**
   * $开头,带转义(此处转义字符再为$文字本身的转义字符\$->\\$)<br>
   * <br>
   * 
   * @param content
   */
  public String variableSupport(final String content, final Map<String, Object> params) {
    // 转义
    final StringMapEntity<String, String> core = escape(content);
    // This runs on the escaped text, so \$ in content is already a tag and is not read as a
    // variable.
    final String regex = "\\$(" + cmdRegex + "*)";
    final Pattern pattern = Pattern.compile(regex);
    final Matcher matcher = pattern.matcher(core.getString());
    final StringBuffer temp = new StringBuffer();
    while (matcher.find()) {
      final String value = StringUtl.getString(params.get(matcher.group(1)));
      // A variable that params lacks, or a bare $, stays as written.
      matcher.appendReplacement(temp, preDealReplace(
          value == null ? matcher.group() : preDealParam(value, core.getMap())));
    }
    matcher.appendTail(temp);
    return escapeBack(temp.toString(), core.getMap());
  }

}
