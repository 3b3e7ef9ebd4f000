package com.valmedor.y.common.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as yyyy-MM-dd and date-times as yyyy-MM-dd HH:mm:ss. Each call makes its own
 * SimpleDateFormat, so any thread may call it. A null date, or a null or blank text, gives null.
 */
public class DateUtl {

	private static final String datePattern = "yyyy-MM-dd";

	private static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

	private DateUtl() {
	}

	public static String formatDate(Date date) {
		return format(date, datePattern);
	}

	public static String formatDateTime(Date date) {
		return format(date, dateTimePattern);
	}

	public static Date parseDate(String string) {
		return parse(string, datePattern);
	}

	public static Date parseDateTime(String string) {
		return parse(string, dateTimePattern);
	}

	/**
	 * Text of the length of yyyy-MM-dd, once trimmed, is a date; any other text a date-time.
	 */
	public static Date smartParse(String string) {
		if (string != null && string.trim().length() == datePattern.length()) {
			return parseDate(string);
		}
		return parseDateTime(string);
	}

	private static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Text that does not parse throws RuntimeException with the ParseException as cause.
	 */
	private static Date parse(String string, String pattern) {
		if (string == null || string.trim().isEmpty()) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(string.trim());
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
}
