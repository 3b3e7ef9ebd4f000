/*
 * Keeps a per-thread map of named values, keyed by constants such as these user keys. getParams
 * returns null on a thread until initParams has run there, and again after removeParams.
 */
package com.valmedor.y.common.thread;

import java.util.HashMap;
import java.util.Map;

public class ThreadlocalContext {
	public static final String USER_ID = "userId";
	public static final String USER_ACCOUNT = "userAccount";
	public static final String USER_NAME = "userName";

	public static final String USER_LOG = "user_log";
	public static final String JDBC_LOG_CLOSE = "jdbc_log_close";

	private static ThreadLocal<Map<String, Object>> locals = new ThreadLocal<Map<String, Object>>();

	public static void initParams() {
		if (locals.get() == null) {
			locals.set(new HashMap<String, Object>());
		}
	}

	public static void removeParams() {
		locals.remove();
	}

	public static ThreadLocal<Map<String, Object>> getThreadlocal() {
		return locals;
	}

	public static Map<String, Object> getParams() {
		return getThreadlocal().get();
	}
}
