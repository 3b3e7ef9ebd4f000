/*
 * Turns log arguments into one CSV row whose first cell is the current time and appends it,
 * GBK-encoded, to a per-day file named root + subfolder + "/" + prefix + "_" +
 * DateUtl.formatDate(now) + ".log". The log and logCustom methods differ only in which root,
 * subfolder and prefix they pass down; each goes through formatLog, then a writeToFile that holds
 * this instance's lock around writeToFileCore and writeAppend. formatLog also works on its own,
 * which lets FileLogUnity build rows early and write them later through writeToFile. Failures are
 * logged as warnings rather than thrown to the caller.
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

public class FileLog {
	
	private static final Logger log = LoggerFactory.getLogger(FileLog.class);
	
	private String path;
	
	private String customPath="";
	
	private String namePerfix="";
	
	public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	
	public FileLog(String path,String customPath,String namePerfix)
	{
		this.path = path;
		this.customPath = customPath;
		this.namePerfix = namePerfix;
	}
	
	/**
	 * Leaves customPath and namePerfix empty, so files land at path + "/_" + date + ".log".
	 */
	public FileLog(String path)
	{
		this.path = path;
	}
	
	public FileLog() {
		super();
		// The root is copied from FileLogConfig now; later changes to the default path do not move
		// this instance.
		this.path =FileLogConfig.getDefault_path();
	}

	/**
	 * Orders only the writes made through this instance; the FileLogFactory singleton thus
	 * serialises every write sent through it.
	 */
	private Object writeFileLock = new Object();
	
	/**
	 * 记录日志文件(csv)，按天记录
	 * 
	 * @param message
	 *            记录对象,null会转为空，或者null.toString()转化为空，非法值Double Float infinity,NaN
	 *            置为空；
	 */
	public void log(Object... message) {
		try {
			String result = formatLog(message);
			log.trace("file log: {}", StringUtl.getString(result,1000));
			writeToFile(result);
		} catch (Exception e) {
			log.warn("{}", e);
		}
	}

	/**
	 * 实际写文件消息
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
	 * 记录日志文件(csv)到自定义目录，按天记录
	 * 
	 * @param message
	 *            记录对象,null会转为空，或者null.toString()转化为空，非法值Double Float infinity,NaN
	 *            置为空；
	 */
	public void logCustom(String customerPath,String namePerfix, Object... message) {
		try {
			String result = formatLog(message);
			log.trace("file log: {}", StringUtl.getString(result,1000));
			writeToFile(customerPath,namePerfix, result);
		} catch (Exception e) {
			log.warn("{}", e);
		}
	}

	/**
	 * 实际写文件消息
	 * 
	 * @param message
	 */
	protected void writeToFile(String customerPath,String namePerfix,String message) {
		try {
			synchronized (writeFileLock) {
				writeToFileCore(customerPath,namePerfix,message);
			}
		} catch (Exception e) {
			log.warn("{}", message, e);
		}
	}	
	
	/**
	 * 记录日志文件(csv)到自定义根路径下的自定义目录，按天记录
	 * 
	 * @param message
	 *            记录对象,null会转为空，或者null.toString()转化为空，非法值Double Float infinity,NaN
	 *            置为空；
	 */
	public void logCustom(String path,String customerPath,String namePerfix, Object... message) {
		try {
			String result = formatLog(message);
			log.trace("file log: {}", StringUtl.getString(result,1000));
			writeToFile(path,customerPath,namePerfix, result);
		} catch (Exception e) {
			log.warn("{}", e);
		}
	}

	/**
	 * 实际写文件消息
	 * 
	 * @param message
	 */
	protected void writeToFile(String path,String customerPath,String namePerfix,String message) {
		try {
			synchronized (writeFileLock) {
				writeToFileCore(path,customerPath,namePerfix,message);
			}
		} catch (Exception e) {
			log.warn("{}", message, e);
		}
	}
	
	/**
	 * 包装日志记录信息
	 * 
	 * @param message
	 *            记录对象,null会转为空，或者null.toString()转化为空，非法值Double Float infinity,NaN
	 *            置为空；
	 */
	protected String formatLog(Object... message) {
		try {
			return formatLogCore(message);
		} catch (Exception e) {
			log.warn("{}", e);
			return "";
		}
	}

	/**
	 * 传递过来的参数： 1、只有一个List参数时，展开其元素逐个记录，
	 * 2、否则每个参数逐个记录，直接打成CSV
	 */
	private String formatLogCore(Object... message) {
		String result = "";
		List<String> list = new ArrayList<String>();
		if (message != null) {
			list.add(formatDateTime(new Date()));
			// A lone List argument is spread into one cell per element, which is how
			// FileLogFactory and FileLogUnity pass their rows. A null array gives an empty string
			// with no timestamp.
			if (message.length == 1 && message[0] instanceof List) {
				for (Object obj : ((List) message[0])) {
					String objStr = getString(obj);
					if (objStr == null) {
						objStr = "";
					}
					list.add(objStr);
				}
				if (list.size() > 0) {
					result = formatLogCoreCore(list);
				}
				return result;
			} else {
				for (Object obj : message) {
					String objStr = getString(obj);
					if (objStr == null) {
						objStr = "";
					}
					list.add(objStr);
				}
				if (list.size() > 0) {
					result = formatLogCoreCore(list);
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Values longer than this are cut by StringUtl.split into pieces, each written as its own
	 * quoted cell, so one long value spans several columns.
	 */
	private int cellMaxLength = 15000;

	private String formatLogCoreCore(List<String> messages) {
		StringBuilder stringBuilder = new StringBuilder();
		// Rows start with CRLF rather than end with one, so each append begins a fresh line and a
		// new file opens with an empty line.
		stringBuilder.append("\r\n");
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
		// Drops the comma after the last cell: cells a and b give CRLF + "a","b".
		String result = stringBuilder.substring(0,
				stringBuilder.length() - 1);
		return result;
	}

	private void writeToFileCore(String message) {
		String fileStr = path;
		String desPath;
		Calendar calendar = Calendar.getInstance();
		desPath = FileLog.this.namePerfix;
		// Root and subfolder are joined with no separator, so the subfolder carries its own
		// leading slash; for the FileLogFactory instance this gives default_path + "/efcs" + "/_"
		// + date + ".log". An IOException becomes a RuntimeException that writeToFile catches.
		fileStr += customPath + "/" + desPath + "_" + DateUtl.formatDate(calendar.getTime()) + ".log";
		try {
			writeAppend(new File(fileStr), message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void writeToFileCore(String customerPath,String namePerfix,String message) {
		String fileStr = path;
		String desPath;
		Calendar calendar = Calendar.getInstance();
		// Keeps this instance's root but takes the subfolder and prefix from the caller.
		desPath = namePerfix;
		fileStr += customerPath + "/" + desPath + "_" + DateUtl.formatDate(calendar.getTime()) + ".log";
		try {
			writeAppend(new File(fileStr), message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private void writeToFileCore(String path,String customerPath,String namePerfix,String message) {
		// The path parameter shadows the field, so this call ignores the instance root entirely.
		String fileStr = path;
		String desPath;
		Calendar calendar = Calendar.getInstance();
		desPath = namePerfix;
		fileStr += customerPath + "/" + desPath + "_" + DateUtl.formatDate(calendar.getTime()) + ".log";
		try {
			writeAppend(new File(fileStr), message);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Doubles each quote and turns a tab into the two characters backslash and t, then wraps the
	 * value in quotes: a"b becomes "a""b".
	 */
	private String formatToCsv(String message) {
		String messageChange = message.replace("\"", "\"\"");
		messageChange = messageChange.replace("\t", "\\t");
		return "\"" + messageChange + "\"";
	}

	/**
	 * Returns null for null, NaN or infinite Double and Float values, which formatLogCore turns
	 * into empty cells; anything else goes through toString().
	 */
	private String getString(Object obj) {
		String result = null;
		if (obj != null) {
			if (obj instanceof Double) {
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
	 * Creates missing parent folders and the file, then opens it in append mode; closing the
	 * buffered stream also closes the file stream.
	 */
	private boolean writeAppend(File file, String string) throws IOException {
		File parent = file.getParentFile();
		if(!parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(file, true);
		BufferedOutputStream bos = new BufferedOutputStream(out);
		try {
			bos.write(string.getBytes("GBK"));
			bos.flush();
		} finally {
			bos.close();
		}
		return true;
	}

	/**
	 * Shared by every instance and thread, so each use holds its lock.
	 */
	private static SimpleDateFormat sdfdt = new SimpleDateFormat(dateTimeFormat);

	private String formatDateTime(Date date) {
		if (date == null) {
			return null;
		} else {
			try {
				synchronized (sdfdt) {
					return sdfdt.format(date);
				}
			} catch (NullPointerException e) {
				throw e;
			}
		}
	}
}
