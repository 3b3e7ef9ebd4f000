/*
 * Reads an input stream to its end into a byte array, either closing the source or leaving it open
 * for the caller. A null stream or an IOException yields the array from ArrayUtl.createByte() and
 * a logged warning instead of a thrown exception.
 */
package com.valmedor.y.common.io;

import com.valmedor.y.common.array.ArrayUtl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamUtl {
	
	private static final Logger log = LoggerFactory.getLogger(StreamUtl.class);
	
	public static byte[] getBytes(InputStream is) {
		if(is == null) {
			return ArrayUtl.createByte();
		}
		try {
			// Reads go through a 512-byte buffer either way; closing this wrapper later also
			// closes the stream it wraps.
			if(!(is instanceof BufferedInputStream)) {
				is = new BufferedInputStream(is);
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int n;
			while ((n = is.read(b)) != -1) {
				os.write(b, 0, n);
			}
			is.close();
			os.close();
			return os.toByteArray();
		} catch (IOException e) {
			log.warn("stream to bytes error:" + e.getMessage());
			try {
				is.close();
			} catch (IOException e1) {
			}
			return ArrayUtl.createByte();
		}
	}
	
	/**
	 * Same read loop as getBytes, but the caller's stream stays open, including after a read
	 * failure.
	 */
	public static byte[] getBytesWithoutClose(InputStream is) {
		if(is == null) {
			return ArrayUtl.createByte();
		}
		try {
			if(!(is instanceof BufferedInputStream)) {
				is = new BufferedInputStream(is);
			}
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] b = new byte[512];
			int n;
			while ((n = is.read(b)) != -1) {
				os.write(b, 0, n);
			}
			os.close();
			return os.toByteArray();
		} catch (IOException e) {
			log.warn("stream to bytes error:" + e.getMessage());
			return ArrayUtl.createByte();
		}
	}
}
