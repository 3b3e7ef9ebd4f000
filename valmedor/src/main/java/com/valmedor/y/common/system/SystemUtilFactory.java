/*
 * Exposes the platform's file path separator as a shared static field.
 */
package com.valmedor.y.common.system;

import java.io.File;

public class SystemUtilFactory {
	public static String file_separator = File.separator;
}
