package com.valmedor.y.common.config;

import java.util.Arrays;
import java.util.List;

/**
 * Lower-case words that StringUtl.strBoolean reads as true or false, after trim and lower-casing.
 */
public class StringConfig {

	public static List<String> trueStrings = Arrays.asList("true", "yes", "y", "on", "1");

	public static List<String> falseStrings = Arrays.asList("false", "no", "n", "off", "0");

}
