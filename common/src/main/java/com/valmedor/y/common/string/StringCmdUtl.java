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
 * 字符串转义与变量替换工具
 *
 */
@SuppressWarnings("SpellCheckingInspection")
public class StringCmdUtl {
	// 变量名允许的字符
	private static String cmdRegex = "[\\._\\w]";
	// 配置转移字符
	private static String escape = "\\";
	// Ends each tag, so tag 1 followed by a literal 0 is not read as tag 10
	private static String escapeEnd = "\\|";
	// 正则中使用的转义字符
	private static String escapeSlash;
	// 处理命令前
	private static List<String> listCmd;
	static {
		// 设置语句配置
		if ("\\".equals(escape)) {
			// With a backslash escape this is two backslashes, which mean one literal backslash
			// both as a regex and as an appendReplacement replacement.
			escapeSlash = "\\" + escape;
		} else {
			escapeSlash = escape;
		}
		// 需要预处理的转移语句
		listCmd = new LinkedList<>();
		// Order matters: backslashes are doubled before "$" is prefixed, so the backslashes added
		// for "$" are not doubled again.
		listCmd.add("\\");
		listCmd.add("$");
	}

	/**
	 * 核心内容
	 *
	 * @param content
	 * @param params
	 * @return
	 */
	private static String escapeCore(String content, Map<String, String> params) {
		// Each escaped character moves into params under a numeric key starting at params.size(),
		// leaving a backslash, the key and a "|". With an empty map, "a\$b" becomes "a\0|b" and
		// params holds 0 -> "$". An existing key aborts.
		String regex = escapeSlash + "(.)";
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(content);
		StringBuffer temp = new StringBuffer();
		int count = params.size();
		while (matcher.find()) {
			String tag = String.valueOf(count);
			String cmd = matcher.group(1);// 被转义的字符
			// 进行字符的替换
			if (params.containsKey(tag)) {
				throw new DesignNotSupportException("map中已存在key" + tag);// 主动结束报错
			}
			params.put(tag, cmd);
			matcher.appendReplacement(temp, escapeSlash + tag + escapeEnd);
			count++;
		}
		matcher.appendTail(temp);
		return temp.toString();
	}

	/**
	 * 对参数转义
	 *
	 * @param param
	 * @param params
	 * @return
	 */
	public static String preDealParam(String param, Map<String, String> params) {
		// Doubling first turns each backslash into an escaped pair, so a backslash in a value gets
		// its own key instead of escaping the next character.
		if (param.contains(escape)) return escapeCore(param.replace(escape, escapeSlash), params);
		else return param;
	}

	/**
	 * 转移字符
	 *
	 * @param content
	 * @return
	 */
	public static StringMapEntity<String, String> escape(String content) {
		Map<String, String> map = new HashMap<>();
		return new StringMapEntity<>(escapeCore(content, map), map);
	}

	/**
	 * 预处理语句
	 *
	 * @param replace
	 * @return
	 */
	private static String preDealReplace(String replace) {
		for (String cmd : listCmd) {
			// Makes the text literal for appendReplacement, which otherwise treats "\" and "$" as
			// special.
			if (replace.contains(cmd)) replace = replace.replace(cmd, escape + cmd);
		}
		return replace;
	}

	/**
	 * 返回转义字符
	 *
	 * @param content
	 * @return
	 */
	public static String escapeBack(String content, Map<String, String> params) {
		String regex = escapeSlash + "(\\d+)" + escapeEnd;
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(content);
		StringBuffer temp = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(temp, preDealReplace(params.get(matcher.group(1))));
		}
		matcher.appendTail(temp);
		return temp.toString();
	}

	/**
	 * 返回转义字符
	 *
	 * @param content
	 * @return
	 */
	private static String noEscapeBack(String content, Map<String, String> params) {
		String regex = escapeSlash + "(\\d+)" + escapeEnd;
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(content);
		StringBuffer temp = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(temp, escapeSlash + preDealReplace(params.get(matcher.group(1))));
		}
		matcher.appendTail(temp);
		return temp.toString();
	}

	/**
	 * 存在参数获取
	 *
	 * @param content
	 * @param params
	 * @return
	 */
	public String variableSupport(String content, Map<String, Object> params) {
		// 处理转义
		StringMapEntity<String, String> core = escape(content);
		// Runs on the escaped text, so a "\$" in content is already a key and is never read as a
		// variable.
		String regex = "\\$(" + cmdRegex + "*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(core.getString());
		StringBuffer temp = new StringBuffer();
		while (matcher.find()) {
			String tmp = matcher.group(1);
			String value = StringUtl.getString(params.get(tmp));
			// A variable that params lacks, or a bare "$", stays as written.
			tmp = value == null ? matcher.group() : preDealParam(value, core.getMap());// 需要处理特殊语义
			matcher.appendReplacement(temp, preDealReplace(tmp));
		}
		matcher.appendTail(temp);
		String cmd = temp.toString();
		cmd = escapeBack(cmd, core.getMap());
		return cmd;
	}
}
