package com.valmedor.y.common.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接写日志系统单例工厂类
 *
 */
public class FileLogFactory {

	/**
	 * Created lazily by getFileLogInstance; every FileLogFactory and FileLogUnity write goes
	 * through this one instance and its lock. volatile, so the unlocked check below never sees a
	 * partly built instance.
	 */
	public static volatile FileLog fileLog = null;

	public static Object fileLogLock = new Object();

	/**
	 * 获取FileLog实例(固定实例)
	 *
	 * @return
	 */
	public static FileLog getFileLogInstance() {

		if (fileLog == null) {
			synchronized (fileLogLock) {
				// Checked again under the lock so concurrent first calls build one instance.
				if (fileLog == null) {
					// Rows go to files under default path + app path with an empty prefix, so
					// names start with "_".
					fileLog = new FileLog(FileLogConfig.getDefault_path(), FileLogConfig.getApp_path(), "");
				}
			}
		}

		return fileLog;
	}

	/**
	 * 获取可以随意日志系统信息输出的对象
	 *
	 * @return
	 */
	public static FileLogUnity getFileLogUnity() {
		// The three-argument FileLogUnity writes under the shared instance's default path.
		return new FileLogUnity("message", FileLogConfig.getApp_path(), "");
	}

	/**
	 * 获取可以随意日志系统信息输出的对象
	 *
	 * @param tag
	 * @return
	 */
	public static FileLogUnity getFileLogUnity(String tag) {
		return new FileLogUnity(tag, FileLogConfig.getApp_path(), "");
	}

	/**
	 * 获取自定义路径的日志系统输出
	 *
	 * @param tag
	 * @param customerPath
	 * @param namePerfix
	 * @return
	 */
	public static FileLogUnity getCustomerFileLogUnity(String tag, String customerPath, String namePerfix) {
		return new FileLogUnity(tag, customerPath, namePerfix);
	}

	/**
	 * 获取自定义路径的日志系统输出
	 *
	 * @param path
	 * @param tag
	 * @param customerPath
	 * @param namePerfix
	 * @return
	 */
	public static FileLogUnity getCustomerFileLogUnity(String tag, String path, String customerPath,
			String namePerfix) {
		// The four-argument FileLogUnity writes under the given root path instead.
		return new FileLogUnity(tag,path, customerPath, namePerfix);
	}

	/**
	 * 日志写出（追加写出）
	 *
	 * @param tag
	 * @param message
	 */
	public static void info(String tag, Object... message) {
		// Cells: time, type, tag, then two empty cells where FileLogUnity rows carry phase and
		// elapsed time, keeping columns aligned.
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.info);
		array.add(tag);
		array.add("");
		array.add("");
		if (message != null) {
			if (message.length == 1 && message[0] instanceof List<?>) {
				for (Object obj : (List<?>) message[0]) {
					array.add(obj);
				}
			} else {
				for (Object obj : message) {
					array.add(obj);
				}
			}
		}
		// The list is passed as the single argument so FileLog expands it into cells.
		FileLogFactory.getFileLogInstance().log(array);
	}

	/**
	 * 日志写入指定路径（追加写出）
	 *
	 * @param customerPath
	 * @param namePerfix
	 * @param tag
	 * @param message
	 */
	public static void infoCustomer(String customerPath, String namePerfix, String tag, Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.info);
		array.add(tag);
		array.add("");
		array.add("");
		if (message != null) {
			if (message.length == 1 && message[0] instanceof List<?>) {
				for (Object obj : (List<?>) message[0]) {
					array.add(obj);
				}
			} else {
				for (Object obj : message) {
					array.add(obj);
				}
			}
		}
		// Goes under the default path with customerPath and namePerfix instead of the app path.
		FileLogFactory.getFileLogInstance().logCustom(customerPath, namePerfix, array);
	}

	/**
	 * 日志写出（追加写出）
	 *
	 * @param tag
	 * @param message
	 */
	public static void warn(String tag, Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.warn);
		array.add(tag);
		array.add("");
		array.add("");
		if (message != null) {
			if (message.length == 1 && message[0] instanceof List<?>) {
				for (Object obj : (List<?>) message[0]) {
					array.add(obj);
				}
			} else {
				for (Object obj : message) {
					array.add(obj);
				}
			}
		}
		FileLogFactory.getFileLogInstance().log(array);
	}

	/**
	 * 日志写入指定路径（追加写出）
	 *
	 * @param customerPath
	 * @param namePerfix
	 * @param tag
	 * @param message
	 */
	public static void warnCustomer(String customerPath, String namePerfix, String tag, Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.warn);
		array.add(tag);
		array.add("");
		array.add("");
		if (message != null) {
			if (message.length == 1 && message[0] instanceof List<?>) {
				for (Object obj : (List<?>) message[0]) {
					array.add(obj);
				}
			} else {
				for (Object obj : message) {
					array.add(obj);
				}
			}
		}
		FileLogFactory.getFileLogInstance().logCustom(customerPath, namePerfix, array);
	}
}
