/*
 * Gives out one lazily built shared FileLog plus static info and warn helpers that turn arguments
 * into a row of level, tag, two empty cells and the values, then hand it to that FileLog. Plain
 * helpers write under the default root plus app path; the Customer helpers go through logCustom
 * with the caller's subfolder and prefix under the default root. Factory methods create
 * FileLogUnity buffers whose end() also writes through the shared FileLog, so its lock orders
 * every write made via this class.
 */
package com.valmedor.y.common.log;

import java.util.ArrayList;
import java.util.List;

public class FileLogFactory {
	
	/**
	 * Volatile so the double-checked read in getFileLogInstance never sees a partly built instance
	 * from another thread.
	 */
	public static volatile FileLog fileLog = null;
	
	public static Object fileLogLock = new Object();
	
	/**
	 * 实例
	 * @return
	 */
	public static FileLog getFileLogInstance() {
		if(fileLog == null) {
			synchronized (fileLogLock) {
				if(fileLog == null) {
					// Empty prefix: the shared instance writes to default_path + app_path + "/_" +
					// date + ".log".
					fileLog = new FileLog(FileLogConfig.getDefault_path(),FileLogConfig.getApp_path(),"");
				}
			}
		}
		return fileLog;
	}
	
	/**
	 * 获取连续记录的日志
	 * tag为message，记录到应用路径下_yyyy-MM-dd.log
	 * @return
	 */
	public static FileLogUnity getFileLogUnity() {
		// The three-argument constructor leaves mode 0, so end() writes under the shared FileLog's
		// root with app_path as subfolder.
		return new FileLogUnity("message",FileLogConfig.getApp_path(),"");
	}
	
	/**
	 * 获取连续记录的日志
	 * 记录到应用路径下_yyyy-MM-dd.log
	 * @return
	 */
	public static FileLogUnity getFileLogUnity(String tag) {
		return new FileLogUnity(tag,FileLogConfig.getApp_path(),"");
	}
	
	/**
	 * 获取自定义路径的日志记录对象
	 * @param tag
	 * @param customerPath
	 * @param namePerfix
	 * @return
	 */
	public static FileLogUnity getCustomerFileLogUnity(String tag,String customerPath,String namePerfix) {
		return new FileLogUnity(tag,customerPath,namePerfix);
	}
	
	/**
	 * 获取自定义路径的日志记录对象
	 * @param tag
	 * @param path
	 * @param customerPath
	 * @param namePerfix
	 * @return
	 */
	public static FileLogUnity getCustomerFileLogUnity(String tag,String path,String customerPath,String namePerfix) {
		// The four-argument constructor sets mode 1, so end() writes under the given root instead.
		return new FileLogUnity(tag,path,customerPath,namePerfix);
	}
	
	/**
	 * 正常记录信息
	 * 记录到应用路径下_yyyy-MM-dd.log
	 * @param message
	 */
	public static void info(String tag,Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.info);
		array.add(tag);
		// Empty placeholders line up with FileLogUnity's phase and elapsed-time cells; info("t",
		// "a", 1) gives time, info, t, "", "", a, 1.
		array.add("");
		array.add("");
		if(message != null) {
			// A single List argument is spread into separate cells instead of becoming one
			// toString() cell.
			if(message.length == 1 && message[0] instanceof List) {
				for(Object obj:((List)message[0])) {
					array.add(obj);
				}
			}else {
				for(Object obj:message) {
					array.add(obj);
				}
			}
		}
		getFileLogInstance().log(array);
	}
	
	/**
	 * 正常记录信息
	 * 记录到customerPath目录namePerfix_yyyy-MM-dd.log
	 * @param customerPath
	 * @param namePerfix
	 * @param tag
	 * @param message
	 */
	public static void infoCustomer(String customerPath,String namePerfix,String tag,Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.info);
		array.add(tag);
		array.add("");
		array.add("");
		if(message != null) {
			if(message.length == 1 && message[0] instanceof List) {
				for(Object obj:((List)message[0])) {
					array.add(obj);
				}
			}else {
				for(Object obj:message) {
					array.add(obj);
				}
			}
		}
		// The root here is the shared instance's default_path, not default_path plus app_path.
		getFileLogInstance().logCustom(customerPath,namePerfix,array);
	}
	
	/**
	 * 警告信息记录
	 * 记录到应用路径下_yyyy-MM-dd.log
	 * @param message
	 */
	public static void warn(String tag,Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.warn);
		array.add(tag);
		array.add("");
		array.add("");
		if(message != null) {
			if(message.length == 1 && message[0] instanceof List) {
				for(Object obj:((List)message[0])) {
					array.add(obj);
				}
			}else {
				for(Object obj:message) {
					array.add(obj);
				}
			}
		}
		getFileLogInstance().log(array);
	}
	
	/**
	 * 警告信息记录
	 * 记录到customerPath目录namePerfix_yyyy-MM-dd.log
	 * @param customerPath
	 * @param namePerfix
	 * @param tag
	 * @param message
	 */
	public static void warnCustomer(String customerPath,String namePerfix,String tag,Object... message) {
		List<Object> array = new ArrayList<Object>();
		array.add(MessageType.warn);
		array.add(tag);
		array.add("");
		array.add("");
		if(message != null) {
			if(message.length == 1 && message[0] instanceof List) {
				for(Object obj:((List)message[0])) {
					array.add(obj);
				}
			}else {
				for(Object obj:message) {
					array.add(obj);
				}
			}
		}
		getFileLogInstance().logCustom(customerPath,namePerfix,array);
	}
}
