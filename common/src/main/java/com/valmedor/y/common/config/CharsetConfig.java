package com.valmedor.y.common.config;

/**
 * The charset that text is turned into bytes with before digests and ciphers.
 */
public class CharsetConfig {

	public static String application = "UTF-8";

}
