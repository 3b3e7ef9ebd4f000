/*
 * Holds one process-wide DESede key, derived once from a fixed string through CipherSymUtl, plus
 * one encrypt Cipher and one decrypt Cipher built from it in the static initializer. encrypt and
 * decrypt reuse those ciphers, and doFinal resets them, so each call is independent.
 */
package com.valmedor.y.common.security;

import java.security.Key;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CipherUtl {

	private static final Logger log = LoggerFactory
			.getLogger(CipherUtl.class);

	private static String algorithm = "DESede";

	private static String keyString = "<SECRET_KEY>";
	private static Key key;
	// Shared and not thread-safe, so encrypt and decrypt are synchronized.
	private static Cipher cipheren;
	private static Cipher cipherde;
	
	static {
		try {
			key = iniKey();
			cipheren = Cipher.getInstance(algorithm);
			cipheren.init(Cipher.ENCRYPT_MODE, key);
			cipherde = Cipher.getInstance(algorithm);
			cipherde.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			log.error("key is not exists.");
		}
	}

	private static Key iniKey() throws Exception {
		return CipherSymUtl.generatorKey(keyString);
	}

	public static Key getKey() {
		return CipherUtl.key;
	}
	
	/**
	 * Null or empty input returns null without touching the cipher; cipher errors are thrown to
	 * the caller.
	 */
	public static synchronized byte[] encrypt(byte[] pwd) throws Exception {
		if(pwd != null && pwd.length != 0) {
			return cipheren.doFinal(pwd);
		}
		
		return null;
	}
	
	public static synchronized byte[] decrypt(byte[] pwd) throws Exception {
		if(pwd != null && pwd.length != 0) {
			return cipherde.doFinal(pwd);
		}
		
		return null;
	}

}
