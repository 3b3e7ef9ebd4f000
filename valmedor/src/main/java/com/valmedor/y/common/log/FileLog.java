/*
 * Appends log rows as CSV text to files named with the current date from DateUtl.formatDate. Each
 * call turns its values, or the items of a single List argument, into cells after a leading
 * timestamp, escapes each cell, joins them with commas after a CRLF, and appends the row in GBK
 * encoding. Writes through one instance are serialized on its own lock, and failures are logged
 * through SLF4J rather than thrown. formatLog and the writeToFile overloads are protected so
 * FileLogUnity can format rows at once and write them later.
 */
package com.valmedor.y.common.log;

import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.string.StringUtl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 记录日志类
 *
 */
public class FileLog {
	
	private static final Logger log = LoggerFactory.getLogger(FileLog.class);

	public FileLog(String path, String customPath, String namePerfix) {
		this.path = path;
		this.customPath = customPath;
		this.namePerfix = namePerfix;
	}

	public FileLog(String path) {
		this.path = path;
	}

	/**
	 * Uses the default path from FileLogConfig, with empty custom path and prefix.
	 */
	public FileLog() {
		path = FileLogConfig.getDefault_path();
	}

	/**
	 * Per-instance lock: two FileLog objects pointing at the same file do not block each other.
	 */
	private Object writeFileLock = new Object();

	/**
	 * Root directory, joined to customPath with no separator, so one of them must supply the
	 * slash. For example path "logs/", customPath "app" and an empty prefix give logs/app/_
	 * followed by the date and .log.
	 */
	private String path;

	private String customPath = "";

	private String namePerfix = "";

	/**
	 * Longest cell kept whole; longer text is split by StringUtl.split and written as several
	 * consecutive cells.
	 */
	private int cellMaxLength = 15000;

	public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Shared by every instance and thread, so each use holds its lock.
	 */
	private static SimpleDateFormat sdfdt = new SimpleDateFormat(dateTimeFormat);

	/**
	 * 记录中文日志，可单写
	 *
	 * @param message
	 */
	public void log(Object... message) {
		// Formatting and writing errors are caught and logged here or below, so no Exception
		// reaches the caller.
		try {
			String result = formatLog(message);
			log.trace("file log: {}", StringUtl.getString(result, 1000));
			writeToFile(result);
		} catch (Exception e) {
			log.warn("{}", e);
		}
	}

	/**
	 * 写文件
	 *
	 * @param message
	 */
	protected void writeToFile(String message) {
		try {
			synchronized (writeFileLock) {
				writeToFileCore(message);
			}
		} catch (Exception e) {
			log.warn("{}", message, e);
		}
	}

	/**
	 * 记录中文日志，可单写
	 *
	 * @param customPath
	 *            自定义路径
	 * @param namePerfix
	 *            自定义前置
	 * @param message
	 */
	public void logCustom(String customPath, String namePerfix, Object... message) {
		// Same as log, but with a caller-chosen subdirectory and file prefix under this instance's
		// path.
		try {
			String result = formatLog(message);
			log.trace("file log: {}", StringUtl.getString(result, 1000));
			writeToFile(customPath, namePerfix, result);
		} catch (Exception e) {
			log.warn("{}", e);
		}
	}

	/**
	 * 写文件
	 *
	 * @param customPath
	 * @param namePerfix
	 * @param message
	 */
	protected void writeToFile(String customPath, String namePerfix, String message) {
		try {
			synchronized (writeFileLock) {
				writeToFileCore(customPath, namePerfix, message);
			}
		} catch (Exception e) {
			log.warn("{}", message, e);
		}
	}

	/**
	 * 记录中文日志，可单写
	 *
	 * @param customPath
	 *            自定义路径
	 * @param namePerfix
	 *            自定义前置
	 * @param message
	 */
	public void logCustom(String path, String customPath, String namePerfix, Object... message) {
		// Overrides the root path too; the path parameter shadows the field for this write only.
		try {
			String result = formatLog(message);
			log.trace("file log: {}", StringUtl.getString(result, 1000));
			writeToFile(path, customPath, namePerfix, result);
		} catch (Exception e) {
			log.warn("{}", e);
		}
	}

	/**
	 * 写文件
	 *
	 * @param customPath
	 * @param namePerfix
	 * @param message
	 */
	protected void writeToFile(String path, String customPath, String namePerfix, String message) {
		try {
			synchronized (writeFileLock) {
				writeToFileCore(path, customPath, namePerfix, message);
			}
		} catch (Exception e) {
			log.warn("{}", message, e);
		}
	}

	/**
	 * 格式化日志
	 *
	 * @param message
	 * @return
	 */
	protected String formatLog(Object... message) {
		// A failed format yields an empty string, so the later write appends nothing instead of
		// throwing.
		try {
			return formatLogCore(message);
		} catch (Exception e) {
			log.warn("{}", e);
		}
		return "";
	}

	/**
	 * 核心格式化日志
	 *
	 * @param message
	 *            object or list<object>
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private String formatLogCore(Object... message) {

		String result = "";

		// 构建列变量
		List<String> list = new ArrayList<String>();

		// A null array yields an empty string; otherwise the timestamp cell comes first, so the
		// list is never empty when joined.
		if (message != null) {

			// 添加时间列
			list.add(formatDateTime(new Date()));

			// 添加后面列
			if (message.length == 1 && message[0] instanceof List) {
				// A lone List argument is flattened into cells, which is how FileLogUnity and
				// FileLogFactory pass prepared rows.
				for (Object obj : (List) message[0]) {
					// Null values become empty cells rather than being dropped, so later cells
					// keep their positions.
					String objStr = getString(obj);
					if (objStr == null) {
						objStr = "";
					}
					list.add(objStr);
				}
				// 写入样本
				if (list.size() > 0) {
					result = formatLogCoreCore(list);
				}
			} else {

				for (Object obj : message) {
					String objStr = getString(obj);
					if (objStr == null) {
						objStr = "";
					}
					list.add(objStr);
				}

				// 写入样本
				if (list.size() > 0) {
					result = formatLogCoreCore(list);
				}
			}
		}

		return result;
	}

	/**
	 * 格式化日志处理核心
	 *
	 * @param messages
	 * @return
	 */
	private String formatLogCoreCore(List<String> messages) {
		StringBuilder stringBuilder = new StringBuilder();

		// 添加换行
		stringBuilder.append("\r\n");

		// Example: cells T, say "hi" and 1 produce a CRLF followed by "T","say ""hi""","1".
		for (String message : messages) {
			if (message.length() > cellMaxLength) {
				List<String> sps = StringUtl.split(message, cellMaxLength);
				for (String sp : sps) {
					message = formatToCsv(sp);
					stringBuilder.append(message).append(",");
				}
			} else {
				message = formatToCsv(message);
				stringBuilder.append(message).append(",");
			}
		}

		// Drops the comma left after the last cell; at least one cell is present, since the
		// timestamp comes first.
		String result = stringBuilder.substring(0, stringBuilder.length() - 1);

		return result;
	}

	/**
	 * 写文件
	 *
	 * @param message
	 */
	private void writeToFileCore(String message) {

		String fileStr = path;

		// 准备文件名字
		Calendar calendar = Calendar.getInstance();
		// The date part comes from DateUtl.formatDate on the current time, so rows go to a new
		// file whenever that formatted value changes.
		fileStr = path + customPath + "/" + namePerfix + "_" + DateUtl.formatDate(calendar.getTime()) + ".log";

		try {
			// 写追加
			writeAppend(new File(fileStr), message);
		} catch (IOException e) {
			// Wrapped as unchecked so the locked caller's catch logs it together with the message.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 写文件
	 *
	 * @param customPath
	 * @param namePerfix
	 * @param message
	 */
	private void writeToFileCore(String customPath, String namePerfix, String message) {

		String fileStr = path;

		// 准备文件名字
		Calendar calendar = Calendar.getInstance();
		fileStr = path + customPath + "/" + namePerfix + "_" + DateUtl.formatDate(calendar.getTime()) + ".log";

		try {
			// 写追加
			writeAppend(new File(fileStr), message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 写文件
	 *
	 * @param path
	 * @param customPath
	 * @param namePerfix
	 * @param message
	 */
	private void writeToFileCore(String path, String customPath, String namePerfix, String message) {

		String fileStr = path;

		// 准备文件名字
		Calendar calendar = Calendar.getInstance();
		fileStr = path + customPath + "/" + namePerfix + "_" + DateUtl.formatDate(calendar.getTime()) + ".log";

		try {
			// 写追加
			writeAppend(new File(fileStr), message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 转到csv格式中去
	 *
	 * @param message
	 * @return
	 */
	private String formatToCsv(String message) {
		// Embedded quotes are doubled as CSV requires, and tabs become a literal backslash-t,
		// before the cell is wrapped in quotes.
		String messageChange = message.replace("\"", "\"\"");
		messageChange = messageChange.replace("\t", "\\t");
		return "\"" + messageChange + "\"";
	}

	/**
	 * 获取各类对象的toString
	 *
	 * @param obj
	 * @return
	 */
	private String getString(Object obj) {
		String result = null;
		if (obj != null) {
			if (obj instanceof Double) {
				// NaN and infinite Double or Float values are treated like null and so print as
				// empty cells.
				if (((Double) obj).isInfinite() || ((Double) obj).isNaN()) {
					obj = null;
				}
			} else if (obj instanceof Float) {
				if (((Float) obj).isInfinite() || ((Float) obj).isNaN()) {
					obj = null;
				}
			}
		}
		if (obj != null) {
			result = obj.toString();
		}
		return result;
	}

	/**
	 * 追加写文件
	 *
	 * @param file
	 * @param string
	 * @return
	 * @throws IOException
	 */
	private boolean writeAppend(File file, String string) throws IOException {
		// Creates missing parent directories and the file, then opens in append mode so earlier
		// rows stay.
		File parent = file.getParentFile();// 说明有多级目录
		if (!parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(file, true);
		BufferedOutputStream bos = new BufferedOutputStream(out);
		try {
			// Encoded as GBK whatever the platform default is; characters GBK cannot represent are
			// replaced by String.getBytes.
			bos.write(string.getBytes("GBK"));
			bos.flush();
		} finally {
			bos.close();
		}
		return true;
	}

	/**
	 * 格式化时间
	 *
	 * @param date
	 * @return
	 */
	private String formatDateTime(Date date) {
		// Null input returns null; formatLogCore never passes one, since it always supplies a new
		// Date.
		if (date == null) {
			return null;
		}
		try {
			synchronized (sdfdt) {
				return sdfdt.format(date);
			}
		} catch (NullPointerException e) {
			throw e;
		}
	}

}
