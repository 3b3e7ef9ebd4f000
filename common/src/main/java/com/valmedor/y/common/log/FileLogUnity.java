/*
 * Buffers formatted log rows in memory and appends them all in one write when end() is called, so
 * the rows of one task sit together in the file. Each row is formatted through the shared FileLog
 * when it is added, so its timestamp is the add time, not the write time. Rows carry level, tag, a
 * phase of begin, append or end, and for end the milliseconds since begin(). The buffer has no
 * locking of its own.
 */
package com.valmedor.y.common.log;

import com.valmedor.y.common.string.StringUtl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志记录融合对象，收集多条日志后一次写出
 * 
 */
public class FileLogUnity {

	/**
	 * Uses FileLog's class, so these messages appear under FileLog's logger name.
	 */
	private static final Logger log = LoggerFactory.getLogger(FileLog.class);

	private Date date;

	private List<String> messages = new LinkedList<String>();

	private String tag = "message";

	private String customerPath = "";

	private String namePerfix = "";

	private String path = "";

	/**
	 * Set to 1 only by the four-argument constructor; end() then writes under path rather than the
	 * shared FileLog's root.
	 */
	private int mode = 0;
	
	public FileLogUnity() {}

	public FileLogUnity(String tag,String rootPath, String relativePath, String namePerfix) {
		this.tag = tag;
		this.path = rootPath;
		this.customerPath = relativePath;
		this.namePerfix = namePerfix;
		mode = 1;
	}
	
	public FileLogUnity(String tag,String relativePath, String namePerfix) {
		this.tag = tag;
		this.customerPath = relativePath;
		this.namePerfix = namePerfix;
	}

	public FileLogUnity(String relativePath, String namePerfix) {
		this.customerPath = relativePath;
		this.namePerfix = namePerfix;
	}

	/**
	 * 开始
	 * 
	 */
	public FileLogUnity begin(Object... message) {
		// A second begin() resets the start time for the elapsed cell but keeps rows already
		// buffered.
		if (date != null) {
			log.warn("覆盖begin的开始时间");
		}
		date = new Date();
		List<Object> list = new LinkedList<Object>();
		list.add(MessageType.info);
		list.add(tag);
		list.add("begin");
		list.add("");
		if (message != null) {
			// Arguments are added one by one; a single List argument stays one cell, as its
			// toString(), because formatLog receives the outer list.
			for (Object obj : message) {
				list.add(obj);
			}
		}
		String result = FileLogFactory.getFileLogInstance().formatLog(list);
		messages.add(result);
		return this;
	}

	/**
	 * 追加记录
	 * 
	 */
	public FileLogUnity info(Object... message) {
		// 日志记录
		List<Object> list = new LinkedList<Object>();
		list.add(MessageType.info);
		list.add(tag);
		list.add("append");
		list.add("");
		if (message != null) {
			for (Object obj : message) {
				list.add(obj);
			}
		}
		String result = FileLogFactory.getFileLogInstance().formatLog(list);
		messages.add(result);
		return this;
	}
	
	/**
	 * 追加记录
	 * 
	 */
	public FileLogUnity warn(Object... message) {
		// 日志记录
		List<Object> list = new LinkedList<Object>();
		list.add(MessageType.warn);
		list.add(tag);
		list.add("append");
		list.add("");
		if (message != null) {
			for (Object obj : message) {
				list.add(obj);
			}
		}
		String result = FileLogFactory.getFileLogInstance().formatLog(list);
		messages.add(result);
		return this;
	}

	/**
	 * 结束,输出记录
	 * 
	 * @return
	 */
	public FileLogUnity end(Object... message) {
		List<Object> list = new LinkedList<Object>();
		list.add(MessageType.info);
		list.add(tag);
		list.add("end");
		if (date != null) {
			// Elapsed milliseconds: begin at 1000 and end at 1250 gives 250. Without begin() the
			// cell is empty; date is not cleared, so a later end() still measures from the same
			// begin().
			list.add((new Date()).getTime() - date.getTime());
		} else {
			list.add("");
		}
		if (message != null) {
			for (Object obj : message) {
				list.add(obj);
			}
		}
		String result = FileLogFactory.getFileLogInstance().formatLog(list);
		messages.add(result);
		// The buffer is emptied once read, so a second end() writes only the rows after the first.
		StringBuilder content = new StringBuilder();
		for (String str : messages) {
			content.append(str);
		}
		messages.clear();
		log.trace("file log: {}", StringUtl.getString(content, 1000));
		// 如果指定了根路径，代表记录到自定义根路径下
		if (mode == 1) {
			FileLogFactory.getFileLogInstance().writeToFile(path, customerPath, namePerfix, content.toString());
		} else {
			// 否则记录到默认根路径下
			FileLogFactory.getFileLogInstance().writeToFile(customerPath, namePerfix, content.toString());
		}
		return this;
	}
}
