/*
 * Null-tolerant string helpers: trimming, English-locale case changes, emptiness and equality
 * checks, splitting and cutting by length, regex counting and single-match replacement, hex
 * encoding, and text-to-number or boolean conversion. The str* methods and numBoolean(String)
 * throw RuntimeException on text they cannot parse; strInteger, strLong and strDouble return null
 * for blank input, while strBoolean throws. The corr* methods call them, swallow the exception and
 * fall back to 0 or false.
 */
package com.valmedor.y.common.string;

import com.valmedor.y.common.config.StringConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字段矫正器
 */
public class StringUtl {

    /**
     * 字符串裁剪
     *
     * @param object
     * @param length
     * @return
     */
    public static String getString(Object object, int length) {
        // Cuts to at most length characters; null stays null, and NaN or infinite numbers give
        // null via getString. Example: ("abcdef", 3) gives "abc".
        String string = getString(object);
        if (string != null && string.length() > length) {
            string = string.substring(0, length);
        }
        return string;
    }

    public static List<String> split(String content, int length) {
        // Chunks of length characters, the last holding the remainder. Example: 10 characters with
        // length 3 gives times 3 and remainder 1, so times becomes 4 and chunks are 3, 3, 3 and 1
        // long. Content no longer than length comes back whole; length zero with non-empty content
        // throws ArithmeticException.
        List<String> list = new LinkedList<>();
        int length2 = content.length();

        if (length2 > length) {
            int times = length2 / length;
            int endLength = length;
            if (length2 % length != 0) {
                ++times;
                endLength = length2 % length;
            }

            String c = null;
            for (int i = 0; i < times; ++i) {
                c = null;
                if (i == times - 1) {
                    c = content.substring(i * length, i * length + endLength);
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

    public static String replaceIgnoreCaseEndWith(String content, String end) {
        // end is a regex, not literal text, anchored by $ so only a match at the very end is
        // removed; (?i) ignores case. Example: ("Report.TXT", ".txt") gives "Report".
        return content.replaceAll("(?i)" + end + "$", "");
    }

    public static String replaceEndWith(String content, String end) {
        return content.replaceAll(end + "$", "");
    }

    public static String lowerCase(String string) {
        // Locale.ENGLISH keeps case mapping independent of the default locale.
        return string.toLowerCase(Locale.ENGLISH);
    }

    public static String upperCase(String string) {
        return string.toUpperCase(Locale.ENGLISH);
    }

    /**
     * 获取矫正后的字符串
     *
     * @param obj
     * @return
     */
    public static String getString(Object obj) {
        String result = null;
        // Only Double and Float are checked; NaN or infinity becomes null rather than text such as
        // "NaN". Example: 1.5 gives "1.5", Double.NaN gives null.
        if (obj != null) {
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
     * 获取16进制加密串
     *
     * @param bytes 字节数组
     * @return 返回十六进制加密串
     */
    public static String getHexString(byte[] bytes) {
        // 转换为16进制的string
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        // Two lowercase hex digits per byte, high nibble first; masking with 0xff keeps negative
        // bytes in range. Example: byte -1 gives "ff", byte 10 gives "0a".
        for (int i = 0; i < bytes.length; i++) {
            // 字节的高四位
            sb.append(Character.forDigit((bytes[i] & 0xff) >> 4, 16));
            // 字节的低四位
            sb.append(Character.forDigit((bytes[i] & 0x0f), 16));
        }
        return sb.toString();
    }

    /**
     * 获取16进制加密串
     *
     * @param bytes 字节数组
     * @param fill  字节之间的分隔符
     * @return 返回十六进制加密串
     */
    public static String getHexString(byte[] bytes, String fill) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        int size = bytes.length;
        for (int i = 0; i < size; i++) {
            sb.append(Character.forDigit((bytes[i] & 0xff) >> 4, 16));
            sb.append(Character.forDigit((bytes[i] & 0x0f), 16));

            // The separator goes only between bytes, and a null fill adds none. Example: {10, -1}
            // with ":" gives "0a:ff".
            if (i != size - 1 && fill != null) {
                sb.append(fill);
            }
        }
        return sb.toString();
    }

    /**
     * 指定正则匹配的字符串个数
     *
     * @param string
     * @param regex
     * @return
     */
    public static int count(String string, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        int num = 0;
        // Each find resumes after the previous match, so overlaps count once: count("aaaa", "aa")
        // is 2.
        while (matcher.find()) {
            ++num;
        }
        return num;
    }

    /**
     * 指定次数替换
     *
     * @param content
     * @param regex
     * @param replacement
     * @param index
     * @return
     */
    public static String replaceAll(String content, String regex, String replacement, int index) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (matcher.find()) {
            // Only the match at zero-based position index is replaced; others are written back via
            // "$0". Example: ("a-b-c", "-", "+", 1) gives "a-b+c"; an index past the last match
            // leaves content unchanged. $ and backslash in replacement keep their
            // appendReplacement meaning.
            if (i == index) {
                matcher.appendReplacement(sb, replacement);
            } else {
                matcher.appendReplacement(sb, "$0"); // "$0"代表被匹配项
            }
            ++i;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 字符串空格处理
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
     * 字符串空格处理
     *
     * @param string
     * @return
     */
    public static String trim2Null(String string) {
        if (string != null) {

            string = string.trim();
            // Whitespace-only input also becomes null, so blank and missing are treated alike.
            if (string.isEmpty()) {
                return null;
            }
        }
        return string;
    }

    /**
     * str 的trim=》null=〉upperCase字段
     *
     * @param str
     * @return
     */
    public static String trim2Null2Upper(String str) {
        str = trim2Null(str);
        // Blank stays null; otherwise trimmed then uppercased: " ab " gives "AB".
        if (str != null) {
            str = str.toUpperCase(Locale.ENGLISH);
        }
        return str;
    }

    /**
     * str 的trim=》null=〉lowerCase字段
     *
     * @param str
     * @return
     */
    public static String trim2Null2Lower(String str) {
        str = trim2Null(str);
        if (str != null) {
            str = str.toLowerCase(Locale.ENGLISH);
        }
        return str;
    }

    /**
     * 判断字符串是否为空，或为空字符串
     *
     * @param string
     * @return
     */
    public static boolean isEmpty(String string) {
        if (string == null || string.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 字符串是否为空，判断
     *
     * @param string
     * @return
     */
    public static boolean isEmptyContainTrim(String string) {
        // Whitespace-only strings count as empty here, unlike isEmpty.
        if (string == null || string.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 比较两个 字符串是否 一致
     *
     * @param string1
     * @param string2
     * @return
     */
    public static boolean isEqual(String string1, String string2) {
        if (string1 == null && string2 == null) {
            return true;
        } else if (string1 == null || string2 == null) {
            return false;
        } else {
            return string1.equals(string2);
        }
    }

    /**
     * 比较两个字符串是否一致
     *
     * @param string1
     * @param string2
     * @return
     */
    public static boolean isEqualContainTrim(String string1, String string2) {
        if (string1 == null && string2 == null) {
            return true;
        } else if (string1 == null || string2 == null) {
            return false;
        } else {
            // Both sides are trimmed first, so " a" equals "a "; null equals only null.
            return string1.trim().equals(string2.trim());
        }
    }

    /**
     * 矫正类型
     *
     * @param string
     * @return
     */
    public static int corrStrInteger(String string) {
        Integer num = null;
        try {
            num = strInteger(string);
        } catch (RuntimeException e) {

        }
        // null covers blank input and, through the swallowed exception, unparseable text, so "",
        // "x" and "4.2" all give 0.
        if (num == null) {
            return 0;
        }
        return num.intValue();
    }

    /**
     * 矫正类型
     *
     * @param string
     * @return
     */
    public static long corrStrLong(String string) {
        Long num = null;
        try {
            num = strLong(string);
        } catch (RuntimeException e) {

        }
        if (num == null || num.longValue() == 0) {
            return 0;
        }
        return num.longValue();
    }

    /**
     * 类型转换
     *
     * @param string
     * @return
     */
    public static double corrStrDouble(String string) {
        Double num = null;
        try {
            num = strDouble(string);
        } catch (RuntimeException e) {

        }
        // Blank, unparseable, NaN and infinite input end here as 0; "-0" also gives positive 0.0
        // because the zero test matches it.
        if (num == null || num.doubleValue() == 0) {
            return 0;
        }
        return num.doubleValue();
    }

    /**
     * 类型转换
     *
     * @param string
     * @return
     */
    public static boolean corrStrBoolean(String string) {
        Boolean b = null;
        try {
            b = strBoolean(string);
        } catch (RuntimeException e) {

        }
        // strBoolean throws for blank and unrecognised text, so both end here as false.
        if (b == null) {
            return false;
        }
        return b.booleanValue();
    }

    /**
     * 数字转 boolean 转换
     *
     * @param string
     * @return
     */
    public static boolean corrNumBoolean(String string) {
        Boolean b = null;
        try {
            b = numBoolean(string);
        } catch (RuntimeException e) {

        }
        // Blank or unparseable text gives false; otherwise any nonzero integer is true: "0" gives
        // false, "-3" gives true.
        if (b == null) {
            return false;
        }
        return b.booleanValue();
    }

    /**
     * 数字转 boolean 转换
     *
     * @param integer
     * @return
     */
    public static boolean corrNumBoolean(Integer integer) {
        Boolean b = null;
        b = numBoolean(integer);
        if (b == null) {
            return false;
        }
        return b.booleanValue();
    }

    /**
     * str2int 工具
     *
     * @param string
     * @return
     */
    public static Integer strInteger(String string) throws RuntimeException {
        // Trimming lets " 42 " parse as 42; blank gives null, and text Integer.valueOf rejects,
        // such as "4.2", is wrapped in RuntimeException.
        string = trim2Null(string);
        try {
            if (string == null) {
                return null;
            }
            return Integer.valueOf(string);
        } catch (Exception e) {
            throw new RuntimeException("转化int异常", e);
        }
    }

    /**
     * str2long 工具
     *
     * @param string
     * @return
     */
    public static Long strLong(String string) throws RuntimeException {
        // Trimmed and blank-to-null like strInteger; non-integer or out-of-range text throws
        // RuntimeException.
        string = trim2Null(string);
        if (string == null) {
            return null;
        }
        try {
            return Long.valueOf(string);
        } catch (Exception e) {
            throw new RuntimeException("转化long异常", e);
        }
    }

    /**
     * double 从string成 工程
     *
     * @param string
     * @return
     */
    public static Double strDouble(String string) throws RuntimeException {
        string = trim2Null(string);
        if (string == null) {
            return null;
        }
        try {
            Double d = Double.valueOf(string);
            // Double.valueOf accepts "NaN", "Infinity" and overflowing text such as "1e400", so
            // these parse but become null here.
            if (d.isInfinite() || d.isNaN()) {
                // 无穷或非数字时直接转换null
                return null;
            }
            return d;
        } catch (Exception e) {
            throw new RuntimeException("转化double异常", e);
        }
    }

    /**
     * 数值转化 从string 成 工程 字段影响 可能引起类型转化异常
     *
     * @param string
     * @return
     */
    public static Boolean strBoolean(String string) throws RuntimeException {
        // Input is trimmed and lowercased with the English locale before the set lookups; blank
        // input and text in neither StringConfig set throw RuntimeException.
        string = trim2Null2Lower(string);
        if (string == null) {
            throw new RuntimeException("转化double异常,不允许为空");
        } else if (StringConfig.trueStrings.contains(string)) {
            return true;
        } else if (StringConfig.falseStrings.contains(string)) {
            return false;
        } else {
            throw new RuntimeException("转化double异常,未知的字符串" + string);
        }
    }

    /**
     * 从数值映射成boolean => 0=false,非0=true,空=null
     *
     * @param string
     * @return
     */
    public static Boolean numBoolean(String string) throws RuntimeException {
        Integer num = null;
        try {
            num = strInteger(string);
        } catch (Exception e) {
            throw new RuntimeException("转化double异常", e);
        }
        return numBoolean(num);
    }

    /**
     * 从数值映射成boolean=> 0=false,非0=true,null=null
     *
     * @param num
     * @return
     */
    public static Boolean numBoolean(Integer num) {
        // Comparing num with 0 unboxes it, so the null check must come first.
        if (num == null) {
            return null;
        } else if (num == 0) {
            return false;
        } else {
            return true;
        }
    }
}
