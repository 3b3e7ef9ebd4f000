/*
 * Holds the static, settable log roots: default_path is the root FileLog and the FileLogFactory
 * singleton use, and app_path is the subfolder the factory adds to it. The singleton copies both
 * when first created, so setters called afterwards do not move its files.
 */
package com.valmedor.y.common.log;

public class FileLogConfig {
	
	/**
	 * log路径
	 * 默认路径
	 */
	private static String default_path = "D:/log/acme";
	
	/**
	 * log路径
	 * 应用的路径
	 * 譬如windows：/umd
	 * linux：/umd
	 */
	private static String app_path = "/efcs";
	
	/**
	 * log路径
	 * MES系统用，保持原有的路径
	 */
	private static String mes_log_path = "D:/log/acme2";

	public static String getDefault_path() {
		return default_path;
	}

	public static void setDefault_path(String default_path) {
		FileLogConfig.default_path = default_path;
	}

	public static String getApp_path() {
		return app_path;
	}

	public static void setApp_path(String app_path) {
		FileLogConfig.app_path = app_path;
	}

	public static String getMes_log_path() {
		return mes_log_path;
	}

	public static void setMes_log_path(String mes_log_path) {
		FileLogConfig.mes_log_path = mes_log_path;
	};
	
}
