/*
 * Buffers the rows of one logged operation and writes them together. begin, info and warn each
 * format a row right away through the shared FileLog from FileLogFactory, so each row keeps the
 * time of its own call; end adds a final row with the milliseconds elapsed since begin, then
 * appends the whole buffer in one write. Each row carries type, tag, phase and a fourth cell that
 * only end fills.
 */
package com.valmedor.y.common.log;

import com.valmedor.y.common.string.StringUtl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 单个FileLog工具对象
 *
 */
public class FileLogUnity {
	
	private static final Logger log = LoggerFactory.getLogger(FileLog.class);

	// start datetime
	private Date date;

	public FileLogUnity() {
	}

	/**
	 * Only this constructor sets mode 1, so end writes under rootPath instead of the shared
	 * FileLog's own path.
	 */
	public FileLogUnity(String tag, String rootPath, String relativePath, String namePerfix) {
		this.tag = tag;
		this.path = rootPath;
		this.customerPath = relativePath;
		this.namePerfix = namePerfix;
		mode = 1;
	}

	public FileLogUnity(String tag, String relativePath, String namePerfix) {
		this.tag = tag;
		this.customerPath = relativePath;
		this.namePerfix = namePerfix;
	}

	/**
	 * Leaves tag at its default of message.
	 */
	public FileLogUnity(String relativePath, String namePerfix) {
		this.customerPath = relativePath;
		this.namePerfix = namePerfix;
	}

	// log's row
	private List<String> messages = new LinkedList<String>();

	private String tag = "message";

	private String customerPath = "";

	private String namePerfix = "";

	private String path = "";

	private int mode = 0;

	/**
	 * 记录开启日志
	 *
	 * @param message
	 * @return
	 */
	public FileLogUnity begin(Object... message) {
		// A second begin before end only logs a warning and restarts the clock; rows already
		// buffered stay.
		if (date != null) {
			log.warn("覆盖begin的开始时间");
		}
		date = new Date();
		// 准备如下变量
		List<Object> list = new LinkedList<Object>();
		// type
		list.add(MessageType.info);
		// tag
		list.add(tag);
		// begin
		list.add("begin");
		list.add("");
		// 0...dim
		if (message != null) {
			for (Object obj : message) {
				list.add(obj);
			}
		}
		// Passed as one List so formatLog turns each item into its own cell.
		String result = FileLogFactory.getFileLogInstance().formatLog(list);
		messages.add(result);
		return this;
	}

	/**
	 * 记录过程日志
	 *
	 * @param message
	 * @return
	 */
	public FileLogUnity info(Object... message) {
		// 准备如下变量
		List<Object> list = new LinkedList<Object>();
		// type
		list.add(MessageType.info);
		// tag
		list.add(tag);
		// append
		list.add("append");
		list.add("");
		// 0...dim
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
	 * 记录过程日志-warn
	 *
	 * @param message
	 * @return
	 */
	public FileLogUnity warn(Object... message) {
		// 准备如下变量
		List<Object> list = new LinkedList<Object>();
		// type
		list.add(MessageType.warn);
		// tag
		list.add(tag);
		// append
		list.add("append");
		list.add("");
		// 0...dim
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
	 * 记录日志结束
	 *
	 * @param message
	 * @return
	 */
	public FileLogUnity end(Object... message) {
		// 准备如下变量
		List<Object> list = new LinkedList<Object>();
		// type
		list.add(MessageType.info);
		// tag
		list.add(tag);
		// end
		list.add("end");
		// time===
		if (date != null) {
			// Elapsed milliseconds: begin at some instant and end 250 ms later puts 250 in this
			// cell. date is not cleared afterwards, so a later end without a new begin measures
			// from the earlier begin.
			list.add(new Date().getTime() - date.getTime());
		} else {
			// Without a begin, the elapsed cell is left empty.
			list.add("");
		}
		// 0...dim
		if (message != null) {
			for (Object obj : message) {
				list.add(obj);
			}
		}
		String result = FileLogFactory.getFileLogInstance().formatLog(list);
		messages.add(result);
		// 写文件
		StringBuilder content = new StringBuilder();
		for (String str : messages) {
			content.append(str);
		}
		// Emptied once read, so a second begin/end cycle or end() writes only its own rows.
		messages.clear();
		log.trace("file log: {}", StringUtl.getString(content, 1000));
		if (mode == 1) {
			// Both writes go through the shared instance's lock, and failures are logged there,
			// not thrown.
			FileLogFactory.getFileLogInstance().writeToFile(path, customerPath, namePerfix, content.toString());
		} else {
			FileLogFactory.getFileLogInstance().writeToFile(customerPath, namePerfix, content.toString());
		}
		return this;
	}

}
