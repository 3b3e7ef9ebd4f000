/*
 * String helpers for null-tolerant trimming and emptiness checks, comparison, fixed-size
 * splitting, hex encoding, and regex counting and replacement, plus lenient number and boolean
 * parsing. The strX parsers first trim the input to null. They return null for blank input and
 * wrap parse failures in a RuntimeException. The corrX wrappers call those parsers, swallow the
 * exception and turn a null result into 0 or false. getString(Object) maps null, NaN and infinite
 * Double or Float values to null, and other helpers build on it.
 */
package com.valmedor.y.common.string;

import com.valmedor.y.common.config.StringConfig;
import com.valmedor.y.common.sql.SqlUtilFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtl {
	/**
	 * 判断参数是否为整数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		// Accepts an optional sign followed by any number of digits; the pattern is compiled again
		// on every call.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * Delegates to getString(Object), so null, NaN and infinity give null; longer results keep
	 * only the first length chars, e.g. 12345 with length 3 gives "123".
	 */
	public static String getString(Object object, int length) {
		String string = StringUtl.getString(object);
		if (string != null && string.length() > length) {
			string = string.substring(0, length);
		}
		return string;
	}

	/**
	 * Cuts content into consecutive chunks of length chars, with a shorter last chunk when the
	 * size does not divide evenly. Example: "abcdefg" with 3 gives length2 7, times 2 then 3,
	 * last_length 1, so "abc", "def", "g". Content no longer than length comes back as a single
	 * element.
	 */
	public static List<String> split(String content, int length) {
		List<String> list = new LinkedList<String>();
		int length2 = content.length();
		if (length2 > length) {
			int times = length2 / length;
			int last_length = length;
			if (length2 % length != 0) {
				times++;
				last_length = length2 % length;
			}
			for (int i = 0; i < times; i++) {
				String c = null;
				if (i == times - 1) {
					c = content.substring(i * length, i * length + last_length);
				} else {
					c = content.substring(i * length, i * length + length);
				}
				list.add(c);
			}
		} else {
			list.add(content);
		}
		return list;
	}

	/**
	 * 忽略大小替换
	 * 
	 * @param content
	 * @param end
	 * @return
	 */
	public static String replaceIgnoreCaseEndWith(String content, String end) {
		// end is spliced into a regular expression, so its metacharacters are interpreted; (?i)
		// makes the match case-insensitive and $ anchors it, so only a trailing occurrence is
		// removed.
		return content.replaceAll("(?i)" + end + "$", "");
	}

	/**
	 * 强制大小替换
	 * 
	 * @param content
	 * @param end
	 * @return
	 */
	public static String replaceEndWith(String content, String end) {
		// Same anchoring as above, but the match is case-sensitive.
		return content.replaceAll(end + "$", "");
	}

	/**
	 * 强制转换为小写
	 * 
	 * @param string
	 * @return
	 */
	public static String lowerCase(String string) {
		// Locale.ENGLISH keeps the result independent of the default locale, for example the
		// Turkish dotless i.
		return string.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * 强制转换为大写
	 * 
	 * @param string
	 * @return
	 */
	public static String upperCase(String string) {
		return string.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * 构建字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String getString(Object obj) {
		String result = null;

		if (obj != null) {
			// NaN and infinite Double or Float values are treated like null, so callers never
			// receive "NaN" or "Infinity".
			if (obj instanceof Double) {
				if (((Double) obj).isInfinite() || ((Double) obj).isNaN()) {
					obj = null;
				}
			} else if (obj instanceof Float) {
				if (((Float) obj).isInfinite() || ((Float) obj).isNaN()) {
					obj = null;
				}
			}
		}

		if (obj != null) {
			result = obj.toString();
		}
		return result;
	}

	/**
	 * 转换过专为十六进制的字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String getHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Writes the high nibble, then the low nibble, each as a lowercase hex digit; byte -1
			// gives 255 >> 4 = 15 and 15, so "ff".
			sb.append(Character.forDigit((bytes[i] & 0xff) >> 4, 16));
			sb.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return sb.toString();

	}

	/**
	 * 转换过专为十六进制的字符串
	 * 
	 * @param bytes
	 * @param fill
	 *            分隔符字符串
	 * @return
	 */
	public static String getHexString(byte[] bytes, String fill) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		int size = bytes.length;
		for (int i = 0; i < size; i++) {
			sb.append(Character.forDigit((bytes[i] & 0xff) >> 4, 16));
			sb.append(Character.forDigit(bytes[i] & 0xf, 16));
			// The separator goes only between bytes and is skipped when fill is null, e.g. {10, 1}
			// with ":" gives "0a:01".
			if (i != size - 1 && fill != null) {
				sb.append(fill);
			}
		}
		return sb.toString();
	}

	/**
	 * 计数
	 * 
	 * @param string
	 * @param regex
	 * @return
	 */
	public static int count(String string, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(string);
		int num = 0;
		// Each find continues after the previous match, so matches are counted without overlap.
		while (matcher.find()) {
			num++;
		}
		return num;
	}

	/**
	 * index 从0开始
	 * 
	 * @param content
	 * @param regex
	 * @param replacement
	 * @param index
	 * @return
	 */
	public static String replaceAll(String content, String regex, String replacement, int index) {
		// 用源字符串制作一个要被正则表达式规则所模式化的字符串
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		// Only the match numbered index, counting from 0, gets the replacement; every other match
		// is written back as itself through the $0 group reference. Example: "a1b2c3", \d, "X",
		// index 1 gives "a1bXc3". The replacement follows appendReplacement syntax, so $ and \ in
		// it are special, and an index past the last match leaves content unchanged.
		while (matcher.find()) {
			if (i == index)
				matcher.appendReplacement(sb, replacement);
			else {
				matcher.appendReplacement(sb, "$0");
			}
			i++;
		}
		// 将末尾剩余的串尾巴也拼上
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 空字符串不会转换为空
	 * 
	 * @param string
	 * @return
	 */
	public static String trim(String string) {
		if (string != null) {
			string = string.trim();
		}
		return string;
	}

	/**
	 * 空字符串是null 同被转换
	 * 
	 * @param string
	 * @return
	 */
	public static String trim2Null(String string) {
		// A whitespace-only string becomes null; any other non-null input comes back trimmed.
		if (string != null) {
			string = string.trim();
			if (string.isEmpty()) {
				return null;
			}
		}
		return string;
	}

	/**
	 * 空字符串是null 同被转换
	 * 
	 * @param str
	 * @return
	 */
	public static String trim2Null2Upper(String str) {
		// Because trimming to null comes first, blank input yields null rather than an empty
		// string.
		str = StringUtl.trim2Null(str);
		if (str != null) {
			str = str.toUpperCase(Locale.ENGLISH);
		}
		return str;
	}

	/**
	 * 空字符串是null 同被转换
	 * 
	 * @param str
	 * @return
	 */
	public static String trim2Null2Lower(String str) {
		str = StringUtl.trim2Null(str);
		if (str != null) {
			str = str.toLowerCase(Locale.ENGLISH);
		}
		return str;
	}

	/**
	 * 空字符串是null 同被转换 没有trim
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isEmptyOri(String string) {
		// Unlike isEmpty, this neither trims nor treats the SqlUtilFactory default value as empty.
		if (string == null || string.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 空字符串是null 同被转换 没有trim
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isEmpty(String string) {
		// Besides null and "", a string equal to SqlUtilFactory.string_column_defatult also counts
		// as empty; whitespace is not trimmed.
		if (string == null || string.isEmpty() || SqlUtilFactory.string_column_defatult.equals(string)) {
			return true;
		}
		return false;
	}

	/**
	 * 空字符串是true<br>
	 * 第一步判断 空字符串 ，空字符串 返回ture ，第二步判断trim()后是否为空字符串，是返回true <br>
	 * 含trim()的字符串相比
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isEmptyContainTrim(String string) {
		// Whitespace-only strings also count as empty here.
		if (string == null || string.trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 空字符串是true<br>
	 * 第一步判断 空字符串 ，空字符串 返回ture ，第二步判断trim()后是否为空字符串，是返回true <br>
	 * 含trim()的字符串相比
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isEmptyTrimed(String string) {
		return isEmptyContainTrim(string);
	}

	/**
	 * 纯字符相比 不含trim()的字符串相比
	 * 
	 * @param string1
	 * @param string2
	 * @return
	 */
	public static boolean isEqual(String string1, String string2) {
		// Two nulls are equal; a null compared with a non-null is not.
		if (string1 == null && string2 == null) {
			return true;
		}

		if (string1 != null && string2 != null) {
			return string1.equals(string2);
		}

		return false;
	}

	/**
	 * 含trim()的字符串相比
	 * 
	 * @param string1
	 * @param string2
	 * @return
	 */
	public static boolean isEqualTrimed(String string1, String string2) {
		return isEqualContainTrim(string1, string2);
	}

	/**
	 * 含trim()的字符串相比
	 * 
	 * @param string1
	 * @param string2
	 * @return
	 */
	public static boolean isEqualContainTrim(String string1, String string2) {
		if (string1 == null && string2 == null) {
			return true;
		}
		if (string1 != null && string2 != null) {
			// Both sides are trimmed, so " a" equals "a ".
			return string1.trim().equals(string2.trim());
		}
		return false;
	}

	/**
	 * 读取整数 异常或为空时返回0
	 * 
	 * @param string
	 * @return
	 */
	public static int corrStrInteger(String string) {
		// Any RuntimeException from strInteger, e.g. for "12x", is swallowed, and blank input
		// yields null; both cases end as 0.
		Integer num = null;
		try {
			num = strInteger(string);
		} catch (RuntimeException e) {

		}
		if (num == null) {
			return 0;
		}
		return num;
	}

	/**
	 * 读取长整数 异常或为空时返回0
	 * 
	 * @param string
	 * @return
	 */
	public static long corrStrLong(String string) {
		// Parse failures and blank input both end as 0.
		Long num = null;
		try {
			num = StringUtl.strLong(string);
		} catch (RuntimeException e) {

		}
		if (num == null) {
			return 0;
		}
		return num;
	}

	public static double corrStrDouble(String string) {
		// NaN or infinite text also gives 0, because strDouble returns null for those values.
		Double num = null;
		try {
			num = StringUtl.strDouble(string);
		} catch (RuntimeException e) {

		}
		if (num == null) {
			return 0;
		}
		return num;
	}

	public static boolean corrStrBoolean(String string) {
		// Unknown words and blank input both throw in strBoolean and end as false here.
		Boolean b = null;
		try {
			b = StringUtl.strBoolean(string);
		} catch (RuntimeException e) {

		}
		if (b == null) {
			return false;
		}
		return b;
	}

	public static boolean corrNumBoolean(String string) {
		// Non-integer text falls back to false; any non-zero integer gives true.
		Boolean b = null;
		try {
			b = StringUtl.numBoolean(string);
		} catch (RuntimeException e) {

		}
		if (b == null) {
			return false;
		}
		return b;
	}

	public static boolean corrNumBoolean(Integer num) {
		Boolean b = null;
		// A null num gives false.
		b = StringUtl.numBoolean(num);
		if (b == null) {
			return false;
		}
		return b;
	}

	public static Integer strInteger(String string) throws RuntimeException {
		// Trimming first lets " 42 " parse, and blank input returns null instead of throwing.
		string = StringUtl.trim2Null(string);
		try {
			if (string == null) {
				return null;
			}
			return Integer.valueOf(string);
		} catch (Exception e) {
			throw new RuntimeException("转化int异常", e);
		}
	}

	public static Long strLong(String string) throws RuntimeException {
		string = StringUtl.trim2Null(string);
		if (string == null) {
			return null;
		}
		try {
			return Long.valueOf(string);
		} catch (Exception e) {
			throw new RuntimeException("转化long异常", e);
		}
	}

	public static Double strDouble(String string) throws RuntimeException {
		string = StringUtl.trim2Null(string);
		if (string == null) {
			return null;
		}
		try {
			// Text such as "NaN" or "Infinity" parses successfully but is reported as null, which
			// matches getString.
			Double d = Double.valueOf(string);
			if (d.isInfinite() || d.isNaN()) {
				return null;
			}
			return d;
		} catch (Exception e) {
			throw new RuntimeException("转化double异常", e);
		}
	}

	public static Boolean strBoolean(String string) throws RuntimeException {
		// The input is trimmed and lower-cased with Locale.ENGLISH before the lookups in
		// StringConfig.trueStrings and falseStrings. Blank input throws instead of returning null.
		string = StringUtl.trim2Null2Lower(string);
		if (string == null) {
			throw new RuntimeException("转化double异常,不允许为空");
		}
		if (StringConfig.trueStrings.contains(string)) {
			return true;
		}
		if (StringConfig.falseStrings.contains(string)) {
			return false;
		} else {
			throw new RuntimeException("转化double异常,未知的字符串" + string);
		}
	}

	public static Boolean numBoolean(String string) throws RuntimeException {
		Integer i = null;
		try {
			// Blank input gives null here, and numBoolean(Integer) passes that null through.
			i = strInteger(string);
		} catch (Exception e) {
			throw new RuntimeException("转化double异常", e);
		}
		return numBoolean(i);
	}

	public static Boolean numBoolean(Integer num) {
		if (num == null) {
			return null;
		}
		// Only 0 is false; both negative and positive values are true.
		if (num == 0) {
			return false;
		}
		return true;
	}
}
