package com.valmedor.y.common.sql;

/**
 * sql 基础操作<br>
 * <br>
 * 
 */
public class SqlUtilFactory {

	/**
	 * The default is a single space, not an empty string.
	 */
	public static String string_column_defatult = " ";

}
