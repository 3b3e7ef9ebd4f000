/*
 * Uses RSA through the JCA: makes key pairs, either fresh or derived from a seed string or byte
 * array, and encrypts or decrypts a whole array with one doFinal. Failures are logged as warnings
 * and returned as null instead of being thrown. encrypt and decrypt also return null for null or
 * empty data or a null key, so callers must check for null.
 */
package com.valmedor.y.common.security;

import com.valmedor.y.common.config.CharsetConfig;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CipherAsymUtl {
	private static final Logger log = LoggerFactory
			.getLogger(CipherAsymUtl.class);

	public static final String algorithm = "RSA";

	public static KeyPair generatorKey() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
			return generator.generateKeyPair();
		} catch (Exception e) {
			log.warn("generatorKey err");
		}
		
		return null;
	}

	/**
	 * The string is turned into bytes with the charset named by CharsetConfig.application before
	 * seeding.
	 */
	public static KeyPair generatorKey(String keyString) {
		try {
			return generatorKey(keyString.getBytes(CharsetConfig.application));
		} catch (Exception e) {
			log.warn("generatorKey err");
		}

		return null;
	}

	public static KeyPair generatorKey(byte[] bytes) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
			// SHA1PRNG seeded before its first use gives the same stream for the same bytes, so one key
			// string always gives one key.
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(bytes);
			// Fixes the key size at 1024 bits; the unseeded overload uses the provider's default
			// size.
			generator.initialize(1024, sr);
			
			return generator.generateKeyPair();
		} catch (Exception e) {
			log.warn("generatorKey err");
		}
		
		return null;
	}

	public static byte[] encrypt(byte[] bytes, Key key) {
		if (bytes == null || bytes.length == 0)
			return null;

		if(key == null) {
			return null;
		}
		
		try {
			// The bare name "RSA" takes the provider's default mode and padding, and one doFinal
			// call handles only input that fits a single RSA block for the key size; larger input
			// fails and null is returned.
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			log.warn("encrypt err");
		}

		return null;
	}

	public static byte[] decrypt(byte[] bytes, Key key) {
		if (bytes == null || bytes.length == 0)
			return null;

		if(key == null) {
			return null;
		}

		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(bytes);
		} catch (Exception e) {
			log.warn("decrypt err");
		}
		
		return null;
	}
}
