/*
 * Keeps one MD5 MessageDigest per thread in a ThreadLocal so threads never share hashing state. A
 * thread calls open (or reset), then update any number of times, then digest or digestHexStr, and
 * close to drop its instance. The digestHexStr overloads taking input skip the thread-local and
 * hash in one step.
 */
package com.valmedor.y.common.string;

import com.valmedor.y.common.config.CharsetConfig;

import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多线程 md5
 */
public class Md5Utl {
	// log
	private final static Logger log = LoggerFactory.getLogger(Md5Utl.class);
	private static final String algorithm = "MD5";
	// 每个线程独立持有的 MessageDigest
	private static ThreadLocal<MessageDigest> threadLocalMd = new ThreadLocal<>();

	/**
	 * 开启md5
	 * 
	 * @throws RuntimeException
	 */
	public static MessageDigest open() throws RuntimeException {
		// Creates and stores this thread's digest on first use; otherwise reset discards bytes fed
		// earlier, so each open starts a new hash.
		MessageDigest md = threadLocalMd.get();
		if (md == null) {
			try {
				md = MessageDigest.getInstance(algorithm);
			} catch (Exception e) {
				md = null;
				log.error("can not open md5...");
				throw new RuntimeException("md5 无法创建", e);
			}
			threadLocalMd.set(md);
		} else md.reset();// 已存在的话，重置md

		return md;
	}

	/**
	 * md
	 * 
	 * @return
	 */
	public static MessageDigest get() throws RuntimeException {
		// Unlike open, an existing digest comes back with its pending input kept, so a hash in
		// progress continues.
		MessageDigest md = threadLocalMd.get();
		if (md == null) {
			try {
				md = MessageDigest.getInstance(algorithm);
			} catch (Exception e) {
				md = null;
				log.error("can not open md5...");
				throw new RuntimeException("md5 无法创建");
			}
			threadLocalMd.set(md);
		}

		return md;
	}

	/**
	 * 重置md5
	 */
	public static void reset() {
		open();
	}

	/**
	 * 关闭md5
	 */
	public static void close() {
		MessageDigest md = threadLocalMd.get();
		// After removal, the next open or update on this thread creates a fresh digest.
		if (md != null) threadLocalMd.remove();
	}

	/**
	 * 更新数据
	 * 
	 * @param bytes
	 */
	public static void update(byte[] bytes) throws RuntimeException {
		MessageDigest md = threadLocalMd.get();
		// Without a prior open the digest is created here, so update alone can start a hash.
		if (md == null) md = open();

		if (md != null) md.update(bytes);
		else throw new RuntimeException("md5 内容无法填充");

	}

	/**
	 * 获取摘要
	 * 
	 * @return
	 */
	public static byte[] digest() throws RuntimeException {
		MessageDigest md = threadLocalMd.get();
		// MessageDigest.digest resets the instance after computing, so a second call without new
		// updates hashes empty input.
		if (md != null) return md.digest();
		else throw new RuntimeException("md5 内容未填充");
	}

	/**
	 * 获取md5十六进制摘要
	 * 
	 * @return
	 */
	public static String digestHexStr() throws RuntimeException {
		MessageDigest md = threadLocalMd.get();
		if (md != null) return StringUtl.getHexString(md.digest());
		else throw new RuntimeException("md5 内容未填充");
	}

	/**
	 * 输入内容输出hexStr
	 * 
	 * @return
	 */
	public static String digestHexStr(String string) throws RuntimeException {
		try {
			return digestHexStr(string.getBytes(CharsetConfig.application));
		} catch (Exception e) {
			log.warn("md5 string run err");
			throw new RuntimeException("md5 无法创建", e);
		}
	}

	/**
	 * 字节数组转换为十六进制加密串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 返回十六进制加密串
	 */
	public static String digestHexStr(byte[] bytes) throws RuntimeException {
		try {
			// The String overload lands here after encoding; a fresh MessageDigest is used, so
			// this thread's running digest is untouched.
			return StringUtl.getHexString(MessageDigest.getInstance("MD5").digest(bytes));
		} catch (Exception e) {
			log.warn("md5 run err");
			throw new RuntimeException("md5 无法创建", e);
		}
	}
}
