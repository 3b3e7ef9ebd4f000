/*
 * Tests the DESede and RSA helpers through round trips: decrypting what was encrypted must give
 * back the original bytes. Keys derived from the same string must be equal, and keys from
 * different strings must differ. Empty or null input gives null. CipherUtl's own key is compared
 * with one derived from a string, and its encrypt and decrypt are also run from four threads at
 * once.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.valmedor.y.common.security.CipherAsymUtl;
import com.valmedor.y.common.security.CipherSymUtl;
import com.valmedor.y.common.security.CipherUtl;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKey;

import org.junit.Test;

/**
 * DESede and RSA with generated keys and keys derived from a string.
 */
public class CipherTest {

	private final byte[] text = "secret text".getBytes(StandardCharsets.UTF_8);

	@Test
	public void symmetric() {
		SecretKey key = CipherSymUtl.generatorKey("same text");
		// Deriving a key from a string is deterministic, so two calls with the same text must give
		// equal encoded bytes.
		assertArrayEquals(key.getEncoded(), CipherSymUtl.generatorKey("same text").getEncoded());
		assertFalse(Arrays.equals(key.getEncoded(), CipherSymUtl.generatorKey("other text").getEncoded()));
		assertArrayEquals(text, CipherSymUtl.decrypt(CipherSymUtl.encrypt(text, key), key));
		SecretKey random = CipherSymUtl.generatorKey();
		assertArrayEquals(text, CipherSymUtl.decrypt(CipherSymUtl.encrypt(text, random), random));
		assertNull(CipherSymUtl.encrypt(new byte[0], key));
		assertNull(CipherSymUtl.decrypt(null, key));
	}

	@Test
	public void asymmetric() {
		KeyPair pair = CipherAsymUtl.generatorKey("same text");
		assertEquals(pair.getPublic(), CipherAsymUtl.generatorKey("same text").getPublic());
		assertArrayEquals(text, CipherAsymUtl.decrypt(CipherAsymUtl.encrypt(text, pair.getPublic()), pair.getPrivate()));
		KeyPair random = CipherAsymUtl.generatorKey();
		// Encrypting with the private key and decrypting with the public key must round-trip as
		// well.
		assertArrayEquals(text, CipherAsymUtl.decrypt(CipherAsymUtl.encrypt(text, random.getPrivate()), random.getPublic()));
		assertNull(CipherAsymUtl.encrypt(null, pair.getPublic()));
	}

	@Test
	public void ownKey() throws Exception {
		assertEquals(CipherSymUtl.generatorKey("<SECRET_KEY>"), CipherUtl.getKey());
		assertArrayEquals(text, CipherUtl.decrypt(CipherUtl.encrypt(text)));
		assertNull(CipherUtl.encrypt(null));
	}

	@Test
	public void ownKeyFromManyThreads() throws Exception {
		final AtomicInteger wrong = new AtomicInteger();
		// Four threads each round-trip their own text 2000 times through CipherUtl. Every mismatch
		// or exception is counted, and the total must stay zero.
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final byte[] own = ("text of thread " + t).getBytes(StandardCharsets.UTF_8);
			threads[t] = new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 2000; i++) {
						try {
							if (!Arrays.equals(own, CipherUtl.decrypt(CipherUtl.encrypt(own)))) {
								wrong.incrementAndGet();
							}
						} catch (Exception e) {
							wrong.incrementAndGet();
						}
					}
				}
			});
			threads[t].start();
		}
		// join waits for each thread to finish, so wrong holds every count before the assertion
		// reads it.
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(0, wrong.get());
	}
}
