/*
 * Runs SQL on a JDBC Connection that the caller supplies, and turns the results into maps, lists
 * or single converted values, with paging for Oracle, MySQL and SQL Server. Public overloads that
 * take a Map of named parameters first go through prepareSql, which yields a rewritten string and
 * a positional array. The Object[] overloads then reach updateCore or queryCore, where listSupport
 * may rewrite both, and the statement is logged, bound by position and run. The query variants
 * differ only in the JdbcResultDeal callback that reads the ResultSet before queryCore closes it.
 * Logging depends on three process-wide flags and a per-thread close marker in ThreadlocalContext,
 * and map keys depend on the shared isLower field.
 */
package com.valmedor.y.common.jdbc;

import com.valmedor.y.common.array.ArrayUtl;
import com.valmedor.y.common.bean.BeanUtl;
import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.entity.StringArrayEntity;
import com.valmedor.y.common.entity.StringMapEntity;
import com.valmedor.y.common.result.PageResult;
import com.valmedor.y.common.result.ResultFactory;
import com.valmedor.y.common.string.StringUtl;
import com.valmedor.y.common.thread.ThreadlocalContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类说明：jdbc工具类
 */
public class JdbcUtl {
	/**
	 * Used only for debug output when readBlob fails to close a stream; SQL text is logged through
	 * JdbcLog.log instead.
	 */
	private static final Logger log = LoggerFactory.getLogger(JdbcUtl.class);
	
	/**
	 * 当前线程sql日志是否打开
	 */
	public static boolean isLocalLogOpen() {
		// Logging is on by default. A thread with no params map, or whose map has no non-null
		// JDBC_LOG_CLOSE entry, logs; only a non-null value under that key turns logging off for
		// this thread.
		Map<String, Object> params = ThreadlocalContext.getParams();
		if (params == null) {
			return true;
		} else {
			if (params.get(ThreadlocalContext.JDBC_LOG_CLOSE) == null) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Monitor for the two thread-local switches below. The lock is shared by all threads, while
	 * the map it guards belongs to one thread.
	 */
	protected static Object sqlLocalLogSyn = new Object();
	
	/**
	 * 本地日志打开，线程安全，可重入
	 */
	public static void sqlLocalLogOpen() {
		// Makes sure this thread has a params map, creating one through initParams when getParams
		// returns null, so the removal below has a map to act on. Afterwards isLocalLogOpen
		// returns true, for the current thread only.
		Map<String, Object> params = ThreadlocalContext.getParams();
		if (params == null) {
			synchronized (sqlLocalLogSyn) {
				if (params == null) {
					ThreadlocalContext.initParams();
					params = ThreadlocalContext.getParams();
				}
			}
		}
		if (params.get(ThreadlocalContext.JDBC_LOG_CLOSE) != null) {
			params.remove(ThreadlocalContext.JDBC_LOG_CLOSE);
		}
	}
	
	/**
	 * 本地日志关闭，线程安全，可重入
	 */
	public static void sqlLocalLogClose() {
		// Same setup as sqlLocalLogOpen, then stores true under JDBC_LOG_CLOSE. log() checks this
		// marker before the static flags, so this thread logs no SQL whatever those flags say.
		Map<String, Object> params = ThreadlocalContext.getParams();
		if (params == null) {
			synchronized (sqlLocalLogSyn) {
				if (params == null) {
					ThreadlocalContext.initParams();
					params = ThreadlocalContext.getParams();
				}
			}
		}
		if (params.get(ThreadlocalContext.JDBC_LOG_CLOSE) == null) {
			params.put(ThreadlocalContext.JDBC_LOG_CLOSE, true);
		}
	}
	
	/**
	 * sql命名变量使用的日志分析标志
	 */
	protected static boolean sqlNamedLogTag = false;
	/**
	 * sqlNamedLogTag is static, so switching it affects every thread. When it is set, prepareSql
	 * logs the SQL after variable substitution together with the named parameter map.
	 */
	protected static Object sqlNamedLogSyn = new Object();
	
	/**
	 * 命名sql变量日志打开，线程安全，可重入
	 */
	public static void sqlNamedLogOpen() {
		if (!sqlNamedLogTag) {
			synchronized (sqlNamedLogSyn) {
				if (!sqlNamedLogTag) {
					sqlNamedLogTag = true;
				}
			}
		}
	}
	
	/**
	 * 命名sql变量日志关闭，线程安全，可重入
	 */
	public static void sqlNamedLogClose() {
		if (sqlNamedLogTag) {
			synchronized (sqlNamedLogSyn) {
				if (sqlNamedLogTag) {
					sqlNamedLogTag = false;
				}
			}
		}
	}
	/**
	 * sql列表使用的日志分析标志
	 */
	protected static boolean sqlLogTag = false;
	/**
	 * sqlLogTag is also process-wide; it makes log() print the SQL with its placeholders, plus the
	 * array as it is bound to the driver.
	 */
	protected static Object sqlLogSyn = new Object();
	
	/**
	 * sql日志打开，线程安全，可重入
	 */
	public static void sqlLogOpen() {
		if (!sqlLogTag) {
			synchronized (sqlLogSyn) {
				if (!sqlLogTag) {
					sqlLogTag = true;
				}
			}
		}
	}
	
	/**
	 * sql日志关闭，线程安全，可重入
	 */
	public static void sqlLogClose() {
		if (sqlLogTag) {
			synchronized (sqlLogSyn) {
				if (sqlLogTag) {
					sqlLogTag = false;
				}
			}
		}
	}
	
	/**
	 * sql填充使用的日志分析标志
	 */
	protected static boolean sqlFromatLogTag = false;
	/**
	 * sqlFromatLogTag makes log() print a second form with the values written into the
	 * placeholders. It and sqlLogTag can both be on, which gives two log lines per statement.
	 */
	protected static Object sqlFormatLogSyn = new Object();
	/**
	 * Message for the JdbcException raised when a single-row query reads a second row.
	 */
	protected final static String unUnique = "非唯一";
	/**
	 * Message for the RuntimeException raised when a DatabaseType has no paging branch.
	 */
	protected final static String noImpl = "未实现此功能";
	
	/**
	 * sqlformat日志打开，线程安全，可重入
	 */
	public static void sqlFormatLogOpen() {
		if (!sqlFromatLogTag) {
			synchronized (sqlFormatLogSyn) {
				if (!sqlFromatLogTag) {
					sqlFromatLogTag = true;
				}
			}
		}
	}
	
	/**
	 * sqlformat日志关闭，线程安全，可重入
	 */
	public static void sqlFormatLogClose() {
		if (sqlFromatLogTag) {
			synchronized (sqlFormatLogSyn) {
				if (sqlFromatLogTag) {
					sqlFromatLogTag = false;
				}
			}
		}
	}
	
	/**
	 * sql日志
	 * @param sqlString
	 * @param params
	 */
	protected static void log(String sqlString, Object[] params) {
		// The per-thread switch takes priority over the static flags: a closed thread logs nothing
		// even when they are set.
		if (!isLocalLogOpen()) {
			return;
		}
		if (sqlLogTag) {
			// An empty array logs only the SQL text. params must not be null here, since its
			// length is read in both branches.
			if (params.length != 0) {
				JdbcLog.log.info("sqllog: {}; {}", sqlString, Arrays.toString(params));
			} else {
				JdbcLog.log.info("sqllog: {};", sqlString);
			}
		}
		
		if (sqlFromatLogTag) {
			// 生成真实sql
			if (params.length != 0) {
				// Only the logged copy is formatted; the statement sent to the driver keeps its
				// placeholders.
				JdbcLog.log.info("sqlformatlog: {};", generateLogSqlWithContent(sqlString, params));
			} else {
				JdbcLog.log.info("sqlformatlog: {};", sqlString);
			}
		}
	}
	
	/**
	 * 将参数值填充到sql的占位符中，用于日志
	 * @param sqlString
	 * @param params
	 * @return
	 */
	private static String generateLogSqlWithContent(String sqlString, Object[] params) {
		// Walks params in order and makes one replacement per value. Strings are wrapped in single
		// quotes, Timestamps are formatted by DateUtl.formatDateTime and then quoted, and other
		// values use StringUtl.getString unquoted. A null result prints as null: 5 gives 5, "ann"
		// gives 'ann', null gives null.
		int i = 0;
		int isize = params.length;
		int k = 0;
		String objString;
		while (i < isize) {
			objString = StringUtl.getString(params[i]);
			if (objString == null) {
				objString = "null";
			} else {
				if (params[i] instanceof String) {
					objString = "'" + objString + "'";
				} else if (params[i] instanceof java.sql.Timestamp) {
					objString = "'" + DateUtl.formatDateTime(new java.util.Date(((java.sql.Timestamp) params[i]).getTime())) + "'";
				}
			}
			// quoteReplacement keeps a dollar sign or backslash inside a value from being read as
			// a group reference. The last argument, i - k, stays 0 because i and k rise together.
			sqlString = StringUtl.replaceAll(sqlString, "\\?" , Matcher.quoteReplacement(objString), (i - k));
			i++;
			k++;
		}
		return sqlString;
	}
	
	/**
	 * Shared casing for the map keys built from column labels: true lowercases, false uppercases,
	 * and null keeps labels as the driver reports them. Two labels that fold to the same key
	 * collapse into one map entry, and the later column wins.
	 */
	protected static Boolean isLower = true;
	
	/**
	 * 解析sql, 处理sql语句中的变量与命名参数
	 * @param sql
	 * @param params
	 * @return
	 */
	protected static StringArrayEntity<Object> prepareSql(CharSequence sql, Map<String, Object> params) {
		// Order matters: variable substitution runs on the raw text first, and namedSupport then
		// yields the string and array that the Object[] overloads bind by position. escapeDeal
		// runs last and touches only the resulting SQL text. The named log line shows the text
		// between the first and second step.
		String sqlString = SqlNamedUtl.variableSupport(StringUtl.getString(sql), params);
		if (sqlNamedLogTag) {
			JdbcLog.log.info("sqlNamedlog: {}; {}", sqlString, params);
		}
		StringArrayEntity<Object> namedSupport = SqlNamedUtl.namedSupport(sqlString, params);
		namedSupport.setString(SqlNamedUtl.escapeDeal(namedSupport.getString()));
		return namedSupport;
	}
	
	/**
	 * 更新核心
	 * @param conn
	 * @param sql
	 * @param params
	 * @return
	 */
	private static int updateCore(Connection conn, CharSequence sql, Object[] params) throws JdbcException {
		// listSupport may change the SQL and the array together, so both are reassigned before
		// logging and binding, which keeps the placeholders and the array length in step.
		String sqlString = StringUtl.getString(sql);
		// 解析sql, 处理list参数
		StringArrayEntity<Object> prepared = SqlNamedUtl.listSupport(sqlString, params);
		sqlString = prepared.getString();
		params = prepared.getArray();
		
		log(sqlString, params);
		
		PreparedStatement preState = null;
		int num = 0;
		try {
			// Each value is bound with setObject at its 1-based position, leaving type mapping to
			// the driver. Only the statement is closed; the connection is neither closed nor
			// committed, so its lifetime and transaction stay with the caller.
			preState = conn.prepareStatement(sqlString);
			int size = params.length;
			for (int i = 0; i < size; i++) {
				preState.setObject(i + 1, params[i]);
			}
			num = preState.executeUpdate();
		} catch (SQLException e) {
			// A SQLException is rethrown wrapped in JdbcException; finally still closes the
			// statement, and the method returns the count from executeUpdate.
			throw new JdbcException(e);
		} finally {
			JdbcControlUtl.close(preState);
		}
		return num;
	}
	
	
	/**
	 * 查询核心，查询第一列唯一一行
	 * 查询数据转化为类型 type
	 * @param conn
	 * @param sql
	 * @param params
	 * @param type
	 * @return
	 */
	private static <T> T queryValueCore(Connection conn, CharSequence sql, Object[] params, final Class<T> type) throws JdbcException {
		// Expects at most one row and reads only column 1. No rows returns null, and a SQL NULL
		// also returns null without calling BeanUtl.convert. A second row raises unUnique from
		// inside the callback, and queryCore's finally still closes the ResultSet and the
		// statement.
		return (T) queryCore(new JdbcResultDeal() {
			@Override
			public Object deal(ResultSet rs) {
				try {
					ResultSetMetaData rsmd = rs.getMetaData();
					Object object = null;
					int count = 0;
					while(rs.next()) {
						int i = 1;
						// A BLOB is read into a byte[]. DATE and TIMESTAMP are both read as a
						// Timestamp and returned as a plain java.util.Date before conversion to
						// type.
						if (rsmd.getColumnType(i) == Types.BLOB) {
							object = readBlob(rs, i);
						} else if (rsmd.getColumnType(i) == Types.DATE || rsmd.getColumnType(i) == Types.TIMESTAMP) {
							java.sql.Timestamp date = rs.getTimestamp(i);
							if (date != null) {
								object = new java.util.Date(date.getTime());
							}
						} else {
							object = rs.getObject(i);
						}
						if (object != null) {
							object = BeanUtl.convert(object, type);
						}
						// The check runs after the second row has been read and converted, so a
						// conversion failure on that row surfaces before the uniqueness error.
						++count;
						if (count > 1) {
							throw new JdbcException(JdbcUtl.unUnique);
						}
					}
					return object;
				} catch (SQLException e) {
					throw new JdbcException(e);
				}
			}
		}, conn, sql, params);
	}
	
	/**
	 * 查询核心，查询结果第一行第一列
	 * 查询数据转化为类型 type
	 * @param conn
	 * @param sql
	 * @param params
	 * @param type
	 * @return
	 */
	private static <T> T queryListFirstValueCore(Connection conn, CharSequence sql, Object[] params, final Class<T> type) throws JdbcException {
		// Reads only column 1 of the first row and ignores any further rows, so unlike
		// queryValueCore it never fails on duplicates. An empty result or a SQL NULL returns null.
		return (T) queryCore(new JdbcResultDeal() {
			@Override
			public Object deal(ResultSet rs) {
				try {
					ResultSetMetaData rsmd = rs.getMetaData();
					Object object = null;
					if (rs.next()) {
						int i = 1;
						if (rsmd.getColumnType(i) == Types.BLOB) {
							object = readBlob(rs, i);
						} else if (rsmd.getColumnType(i) == Types.DATE || rsmd.getColumnType(i) == Types.TIMESTAMP) {
							java.sql.Timestamp date = rs.getTimestamp(i);
							if (date != null) {
								object = new java.util.Date(date.getTime());
							}
						} else {
							object = rs.getObject(i);
						}
						if (object != null) {
							object = BeanUtl.convert(object, type);
						}
					}
					return object;
				} catch (SQLException e) {
					throw new JdbcException(e);
				}
			}
		}, conn, sql, params);
	}
	
	/**
	 * 查询核心，查询结果第一列转为list
	 * 查询数据转化为类型 type
	 * @param conn
	 * @param sql
	 * @param params
	 * @param type
	 * @return
	 */
	private static <T> List<T> queryListValueCore(Connection conn, CharSequence sql, Object[] params, final Class<T> type) throws JdbcException {
		// Adds one list element per row, in result order. SQL NULL cells stay as null entries, so
		// the list length equals the row count, and an empty result gives an empty list rather
		// than null.
		return (List<T>) queryCore(new JdbcResultDeal() {
			@Override
			public Object deal(ResultSet rs) {
				try {
					ResultSetMetaData rsmd = rs.getMetaData();
					List<T> list = new ArrayList<T>();
					while(rs.next()) {
						Object object = null;
						int i = 1;
						if (rsmd.getColumnType(i) == Types.BLOB) {
							object = readBlob(rs, i);
						} else if (rsmd.getColumnType(i) == Types.DATE || rsmd.getColumnType(i) == Types.TIMESTAMP) {
							java.sql.Timestamp date = rs.getTimestamp(i);
							if (date != null) {
								object = new java.util.Date(date.getTime());
							}
						} else {
							object = rs.getObject(i);
						}
						if (object != null) {
							object = BeanUtl.convert(object, type);
						}
						list.add((T) object);
					}
					return list;
				} catch (SQLException e) {
					throw new JdbcException(e);
				}
			}
		}, conn, sql, params);
	}
	
	
	/**
	 * 查询核心，查询唯一行
	 * @param conn
	 * @param sql
	 * @param params
	 * @return
	 */
	private static Map<String, Object> queryEntityCore(Connection conn, CharSequence sql, Object[] params) throws JdbcException {
		// Delegates to the public ResultSet overload; queryCore closes the ResultSet after the
		// callback returns.
		return (Map<String, Object>) queryCore(new JdbcResultDeal() {
			@Override
			public Object deal(ResultSet rs) {
				return JdbcUtl.queryEntityCore(rs);
			}
		}, conn, sql, params);
	}
	
	/**
	 * 查询唯一行
	 * @param rs
	 * @return
	 */
	public static Map<String, Object> queryEntityCore(ResultSet rs) {
		// Builds one map, keyed by column label, for a result that should have a single row. The
		// caller owns rs: it is read to the end here but not closed. No rows returns null, and a
		// second row throws unUnique. BLOB cells become byte arrays, DATE and TIMESTAMP cells
		// become java.util.Date, and other cells keep what getObject returns.
		try {
			Map<String, Object> hm = null;
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			String[] fNames = new String[numberOfColumns];
			// Labels are read and case-folded once, before the row loop, so every row reuses the
			// same key array.
			for(int i = 0; i < numberOfColumns; i++) {
				String name = rsmd.getColumnLabel(i + 1);
				if (isLower != null) {
					if (isLower) {
						name = name.toLowerCase();
					} else {
						name = name.toUpperCase();
					}
				}
			    fNames[i] = name;
			}
			int count = 0;
			while(rs.next()) {
				hm = new HashMap<String, Object>();
				for(int i = 1; i <= numberOfColumns; i++) {
				    if (rsmd.getColumnType(i) == Types.BLOB) {
				    	// The BLOB is fetched by its folded label, while the other branches read
				    	// by column index.
				    	hm.put(fNames[i - 1], readBlob(rs, fNames[i - 1]));
				    } else if (rsmd.getColumnType(i) == Types.DATE || rsmd.getColumnType(i) == Types.TIMESTAMP) {
				    	java.sql.Timestamp date = rs.getTimestamp(i);
				    	if (date == null) {
				    		hm.put(fNames[i - 1], null);
				    	} else {
				    		hm.put(fNames[i - 1], new java.util.Date(date.getTime()));
				    	}
				    } else {
				    	hm.put(fNames[i - 1], rs.getObject(i));
				    }
				}
				++count;
				if (count > 1) {
					throw new JdbcException(JdbcUtl.unUnique);
				}
			}
			return hm;
		} catch (SQLException e) {
			throw new JdbcException(e);
		}
	}
	
	/**
	 * 查询核心，第一行
	 * @param conn
	 * @param sql
	 * @param params
	 * @return
	 */
	private static Map<String, Object> queryListFirstCore(Connection conn, CharSequence sql, Object[] params) throws JdbcException {
		// Same mapping as queryEntityCore, but it stops after the first row, so extra rows are
		// ignored and no uniqueness check is made; no rows returns null.
		return (Map<String, Object>) queryCore(new JdbcResultDeal() {
			@Override
			public Object deal(ResultSet rs) {
				try {
					Map<String, Object> hm = null;
					ResultSetMetaData rsmd = rs.getMetaData();
					int numberOfColumns = rsmd.getColumnCount();
					String[] fNames = new String[numberOfColumns];
					for(int i = 0; i < numberOfColumns; i++) {
						String name = rsmd.getColumnLabel(i + 1);
						if (isLower != null) {
							if (isLower) {
								name = name.toLowerCase();
							} else {
								name = name.toUpperCase();
							}
						}
					    fNames[i] = name;
					}
					if (rs.next()) {
						hm = new HashMap<String, Object>();
						for(int i = 1; i <= numberOfColumns; i++) {
						    if (rsmd.getColumnType(i) == Types.BLOB) {
						    	hm.put(fNames[i - 1], readBlob(rs, fNames[i - 1]));
						    } else if (rsmd.getColumnType(i) == Types.DATE || rsmd.getColumnType(i) == Types.TIMESTAMP) {
						    	java.sql.Timestamp date = rs.getTimestamp(i);
						    	if (date == null) {
						    		hm.put(fNames[i - 1], null);
						    	} else {
						    		hm.put(fNames[i - 1], new java.util.Date(date.getTime()));
						    	}
						    } else {
						    	hm.put(fNames[i - 1], rs.getObject(i));
						    }
						}
					}
					return hm;
				} catch (SQLException e) {
					throw new JdbcException(e);
				}
			}
		}, conn, sql, params);
	}
	
	
	/**
	 * 查询核心，查询结果转化为list，每条数据封装为一行map
	 * @param conn
	 * @param sql
	 * @param params
	 * @return
	 */
	private static List<Map<String, Object>> queryListCore(Connection conn, CharSequence sql, Object[] params) throws JdbcException {
		// Returns an empty list, not null, when there are no rows. Each row gets a fresh HashMap,
		// so rows never share a map.
		return (List<Map<String, Object>>) queryCore(new JdbcResultDeal() {
			@Override
			public Object deal(ResultSet rs) {
				try {
					List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
					Map<String, Object> hm = null;
					ResultSetMetaData rsmd = rs.getMetaData();
					int numberOfColumns = rsmd.getColumnCount();
					String[] fNames = new String[numberOfColumns];
					for(int i = 0; i < numberOfColumns; i++) {
						String name = rsmd.getColumnLabel(i + 1);
						if (isLower != null) {
							if (isLower) {
								name = name.toLowerCase();
							} else {
								name = name.toUpperCase();
							}
						}
					    fNames[i] = name;
					}
					while(rs.next()) {
						hm = new HashMap<String, Object>();
						for(int i = 1; i <= numberOfColumns; i++) {
						    if (rsmd.getColumnType(i) == Types.BLOB) {
						    	hm.put(fNames[i - 1], readBlob(rs, fNames[i - 1]));
						    } else if (rsmd.getColumnType(i) == Types.DATE || rsmd.getColumnType(i) == Types.TIMESTAMP) {
						    	java.sql.Timestamp date = rs.getTimestamp(i);
						    	if (date == null) {
						    		hm.put(fNames[i - 1], null);
						    	} else {
						    		hm.put(fNames[i - 1], new java.util.Date(date.getTime()));
						    	}
						    } else {
						    	hm.put(fNames[i - 1], rs.getObject(i));
						    }
						}
						result.add(hm);
					}
					return result;
				} catch (SQLException e) {
					throw new JdbcException(e);
				}
			}
		}, conn, sql, params);
	}
	
	/**
	 * 查询核心
	 * @param deal
	 * @param conn
	 * @param sql
	 * @param params
	 * @return
	 */
	private static Object queryCore(JdbcResultDeal deal, Connection conn, CharSequence sql, Object[] params) throws JdbcException {
		// Shared driver for all queries: listSupport expansion, logging, binding by 1-based
		// position, executeQuery, then the callback. The callback must take everything it needs
		// from rs before it returns, because finally closes rs and then the statement.
		String sqlString = StringUtl.getString(sql);
		// 解析sql, 处理list参数
		StringArrayEntity<Object> prepared = SqlNamedUtl.listSupport(sqlString, params);
		sqlString = prepared.getString();
		params = prepared.getArray();
		
		log(sqlString, params);
		
		PreparedStatement preState = null;
		ResultSet rs = null;
		try {
			preState = conn.prepareStatement(sqlString);
			int size = params.length;
			for (int i = 0; i < size; i++) {
				preState.setObject(i + 1, params[i]);
			}
			rs = preState.executeQuery();
			// Exceptions from the callback other than SQLException pass straight through, after
			// finally has closed both resources.
			return deal.deal(rs);
		} catch (SQLException e) {
			throw new JdbcException(e);
		} finally {
			JdbcControlUtl.close(rs);
			JdbcControlUtl.close(preState);
		}
	}
	
	/**
	 * 读取blod到byte[]
	 * @param rs
	 * @param sField
	 * @return
	 */
	private static byte[] readBlob(ResultSet rs, String sField) throws JdbcException {
		// Reads the whole blob into memory in 2048-byte chunks. A null ResultSet or a SQL NULL
		// blob returns null.
		// Close failures in finally are logged at debug and not thrown.
		InputStream is = null;
		ByteArrayOutputStream os = null;
		byte[] btemp = null;
		byte[] bcontent = null;
		if (rs == null) {
			return btemp;
		}	
		try {
			Blob blob = rs.getBlob(sField);
			if (blob == null) {
				return bcontent;
			}
			is = blob.getBinaryStream();
			if (is != null) {
				os = new ByteArrayOutputStream();
				btemp = new byte[2048];
				int i = -1;
				while ((i = is.read(btemp)) != -1) {
					os.write(btemp, 0, i);
				}
				bcontent = os.toByteArray();    
				os.close();		
				is.close();		
			}
		} catch (Exception e) {
			// Any failure while reading, including an IOException from the stream, is rethrown as
			// JdbcException.
			throw new JdbcException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}	 
			} catch (Exception e2) {
				log.debug("", e2);
			}
		}
		return bcontent;
	}
	
	/**
	 * Same as the label version, by column index.
	 */
	private static byte[] readBlob(ResultSet rs, int columnIndex) throws JdbcException {
		InputStream is = null;
		ByteArrayOutputStream os = null;
		byte[] btemp = null;
		byte[] bcontent = null;
		if (rs == null) {
			return btemp;
		}	
		try {
			// This index form serves the value readers, which read column 1 on each row.
			Blob blob = rs.getBlob(columnIndex);
			if (blob == null) {
				return bcontent;
			}
			is = blob.getBinaryStream();
			if (is != null) {
				os = new ByteArrayOutputStream();
				btemp = new byte[2048];
				int i = -1;
				while ((i = is.read(btemp)) != -1) {
					os.write(btemp, 0, i);
				}
				bcontent = os.toByteArray();    
				os.close();		
				is.close();		
			}
		} catch (Exception e) {
			throw new JdbcException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}	 
			} catch (Exception e2) {
				log.debug("", e2);
			}
		}
		return bcontent;
	}
	
	/**
	 * 查询结果第一行第一列
	 * 查询数据转化为类型 type
	 * @param conn
	 * @param sql
	 * @param params
	 * @param type
	 * @return
	 */
	public static <T> T queryListFirstValue(Connection conn, CharSequence sql, Class<T> type) {
		// Overloads without params pass an empty array. It still goes through listSupport and log,
		// and log prints only the SQL for it.
		return queryListFirstValue(conn, sql, new Object[0], type);
	}
	
	/**
	 * The Map overload is converted by prepareSql and re-enters the Object[] overload with the
	 * rewritten text and positional array.
	 */
	public static <T> T queryListFirstValue(Connection conn, CharSequence sql, Map<String, Object> params, Class<T> type) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryListFirstValue(conn, prepared.getString(), prepared.getArray(), type);
	}
	
	public static <T> T queryListFirstValue(Connection conn, CharSequence sql, Object[] params, Class<T> type) throws JdbcException {
		return queryListFirstValueCore(conn, sql, params, type);
	}
	
	
	/**
	 * 查询结果第一列转为list
	 * 查询数据转化为类型 type
	 * @param conn
	 * @param sql
	 * @param params
	 * @param type
	 * @return
	 */
	public static <T> List<T> queryListValue(Connection conn, CharSequence sql, Class<T> type) {
		// Same pattern: the no-params overload gives an empty array, and the Map overload goes
		// through prepareSql first.
		return queryListValue(conn, sql, new Object[0], type);
	}
	
	public static <T> List<T> queryListValue(Connection conn, CharSequence sql, Map<String, Object> params, Class<T> type) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryListValue(conn, prepared.getString(), prepared.getArray(), type);
	}
	
	public static <T> List<T> queryListValue(Connection conn, CharSequence sql, Object[] params, Class<T> type) throws JdbcException {
		return queryListValueCore(conn, sql, params, type);
	}
	
	/**
	 * 查询第一列唯一一行
	 * 查询数据转化为类型 type
	 * @param conn
	 * @param sql
	 * @param params
	 * @param type
	 * @return
	 */
	public static <T> T queryValue(Connection conn, CharSequence sql, Class<T> type) {
		// No-params form of queryValue; the uniqueness rule of queryValueCore still applies.
		return queryValue(conn, sql, new Object[0], type);
	}

	public static <T> T queryValue(Connection conn, CharSequence sql, Map<String, Object> params, Class<T> type) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryValue(conn, prepared.getString(), prepared.getArray(), type);
	}

	public static <T> T queryValue(Connection conn, CharSequence sql, Object[] params, Class<T> type) {
		return queryValueCore(conn, sql, params, type);
	}
	
	/** 
	 * 查询全部
	 * @param conn
	 * @param sql
	 * @return
	 */
	public static List<Map<String, Object>> queryList(Connection conn, CharSequence sql) {
		// Whole result as a list of maps, with keys cased by isLower.
		return queryList(conn, sql, new Object[0]);
	}
	
	public static List<Map<String, Object>> queryList(Connection conn, CharSequence sql, Map<String, Object> params) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryList(conn, prepared.getString(), prepared.getArray());
	}
	
	public static List<Map<String, Object>> queryList(Connection conn, CharSequence sql, Object[] params) {
		return queryListCore(conn, sql, params);
	}
	
	/**
	 * Paged list without a total count, dispatched on dbtype to a rewrite for that database. The
	 * offset helpers treat a page or rows value below 1 as 1.
	 */
	public static List<Map<String, Object>> queryList(DatabaseType dbtype, Connection conn, CharSequence sql, int page, int rows) {
		return queryList(dbtype, conn, sql, new Object[0], page, rows);
	}
	
	public static List<Map<String, Object>> queryList(DatabaseType dbtype, Connection conn, CharSequence sql, Map<String, Object> params, int page, int rows) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryList(dbtype, conn, prepared.getString(), prepared.getArray(), page, rows);
	}
	
	public static List<Map<String, Object>> queryList(DatabaseType dbtype, Connection conn, CharSequence sql, Object[] params, int page, int rows) {
		List<Map<String, Object>> list = null;
		
		switch (dbtype) {
		case oracle:
			list = queryListOracle(conn, sql, params, page, rows);
			break;
		case mysql:
			list = queryListMysql(conn, sql, params, page, rows);
			break;
		case sqlserver:
			list = queryListSqlserver(conn, sql, params, page, rows);
			break;
		default:
			// DatabaseType values other than these three are rejected with noImpl before any SQL
			// runs.
			throw new RuntimeException(noImpl);
		}
		
		return list;
	}
	
	private static List<Map<String, Object>> queryListSqlserver(Connection conn, CharSequence sql, Object[] params, int page, int rows) {
		List<Map<String, Object>> list = null;
		// A failed version lookup yields 0, and with it the nested-top path. Version 11 and up
		// appends offset/fetch to the SQL as given, order by included.
		final int majorVersion = checkMajorVersion(conn);
		
		if (majorVersion >= 11) {
			// 版本2012以上，另外判断算法
			return queryListSqlserver2012(conn, sql, params, page, rows);
		}
		
		String sqlStr = StringUtl.getString(sql);
		
		String orderBy = "";
		// Captures the first lowercase "order by" up to the first parenthesis and removes it from
		// the SQL, so it can be rebuilt around the paging wrapper. The match is case-sensitive, so
		// "ORDER BY" is not extracted. Example: "select * from t order by a desc" becomes "select
		// * from t " with orderBy "order by a desc".
		Pattern pattern = Pattern.compile("(order\\s*by[^\\(\\)]*)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(sqlStr);
		StringBuffer temp = new StringBuffer();
		if (matcher.find()) {
			orderBy = matcher.group(1);
			matcher.appendReplacement(temp, "");
		}
		// appendTail copies the rest, so when nothing matches, sqlStr is unchanged and orderBy
		// stays empty.
		matcher.appendTail(temp);
		sqlStr = temp.toString();
		
		// Version 8 or lower, including the 0 from a failed lookup, uses nested top queries; 9 and
		// 10 use row_number.
		if (majorVersion <= 8) {
			// 版本2000
			list = queryListSqlserver2000(conn, sqlStr, orderBy, params, page, rows);
		} else if (majorVersion < 11) {
			// 版本2008
			list = queryListSqlserver2008(conn, sqlStr, orderBy, params, page, rows);
		} else {
			// 版本2012以上，另外判断算法
			list = queryListSqlserver2012(conn, sqlStr, orderBy, params, page, rows);
		}
		return list;
	}
	
	/**
	 * Version dispatch for callers that have already split off the order by, with the same
	 * thresholds: 8 and below, 9 and 10, 11 and up.
	 */
	private static List<Map<String, Object>> queryListSqlserver(Connection conn, CharSequence sql, CharSequence orderBy, Object[] params, int page, int rows) {
		List<Map<String, Object>> list;
		final int majorVersion = checkMajorVersion(conn);
		if (majorVersion <= 8) {
			// 版本2000
			list = queryListSqlserver2000(conn, sql, orderBy, params, page, rows);
		} else if (majorVersion < 11) {
			// 版本2008
			list = queryListSqlserver2008(conn, sql, orderBy, params, page, rows);
		} else {
			// 版本2012以上，另外判断算法
			list = queryListSqlserver2012(conn, sql, orderBy, params, page, rows);
		}
		return list;
	}
	
	private static List<Map<String, Object>> queryListSqlserver2012(Connection conn, CharSequence sql, CharSequence orderBy, Object[] params, int page, int rows) {
		// Puts the order by back at the end, because SQL Server accepts offset/fetch only after an
		// order by clause.
		if (orderBy != null) {
			sql = sql + " " + orderBy.toString().trim();
		}
		return queryListSqlserver2012(conn, sql, params, page, rows);
	}
	
	private static List<Map<String, Object>> queryListSqlserver2012(Connection conn, CharSequence sql, Object[] params, int page, int rows) {
		String sqlString = StringUtl.getString(sql);
		
		// Two placeholders follow the caller's own, so the offset and the page size must come
		// after the caller's params in that order. Example: page 3 with rows 10 binds offset 20
		// and fetch 10.
		StringBuilder queryPaged = new StringBuilder().append(sqlString).append(" offset ? rows fetch next ? rows only");
		
		int first = generateSqlServer2012FirstResult(page, rows);
		int next = generateSqlServer2012MaxResult(page, rows);
		params = ArrayUtl.add(params, first);
		params = ArrayUtl.add(params, next);
		
		return queryList(conn, queryPaged, params);
	}
	
	/**
	 * Zero-based offset of the page's first row, (page - 1) * rows after clamping.
	 */
	private static int generateSqlServer2012FirstResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		page--;
		return page * rows;
	}
	
	/**
	 * Page size after clamping; page is clamped here but not used.
	 */
	private static int generateSqlServer2012MaxResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		return rows;
	}
	
	/**
	 * Numbers the rows with row_number over the captured order by, then keeps one page past the
	 * skipped rows. The helper names paginationSerial, paginationAlias and rownumber each gain a
	 * _1, _2 suffix until they no longer occur in the SQL text, so the generated aliases stay
	 * distinct from names the caller used.
	 */
	private static List<Map<String, Object>> queryListSqlserver2008(Connection conn, CharSequence sql, CharSequence orderBy, Object[] params, int page, int rows) {
		String sqlString = StringUtl.getString(sql);
		
		String paginationSerialBase = "paginationSerial";
		String paginationSerial = paginationSerialBase;
		BigDecimal serialSuffix = BigDecimal.ONE;
		// The test is a case-sensitive substring check: SQL that contains both paginationSerial
		// and paginationSerial_1 ends up with paginationSerial_2.
		while (sqlString.contains(paginationSerial)) {
			paginationSerial = paginationSerialBase + "_" + serialSuffix.toString();
			serialSuffix = serialSuffix.add(BigDecimal.ONE);
		}

		String paginationAliasBase = "paginationAlias";
		String paginationAlias = paginationAliasBase;
		BigDecimal aliasSuffix = BigDecimal.ONE;
		while (sqlString.contains(paginationAlias)) {
			paginationAlias = paginationAliasBase + "_" + aliasSuffix.toString();
			aliasSuffix = aliasSuffix.add(BigDecimal.ONE);
		}

		String rownumberBase = "rownumber";
		String rownumber = rownumberBase;
		BigDecimal rownumberSuffix = BigDecimal.ONE;
		while (sqlString.contains(rownumber)) {
			rownumber = rownumberBase + "_" + rownumberSuffix.toString();
			rownumberSuffix = rownumberSuffix.add(BigDecimal.ONE);
		}
		
		int first = generateSqlServer2008FirstResult(page, rows);
		int next = generateSqlServer2008MaxResult(page, rows);
		
		// row_number numbers the rows in the captured order, and the outer top keeps one page
		// after the skipped rows, in that order. Despite the names, first holds the page size and next holds the
		// rows skipped: page 3 with rows 10 gives "top 10 ... where rownumber > 20". Both values
		// are inlined as literals, so params bind only the caller's own placeholders.
		StringBuilder queryPaged = new StringBuilder()
			.append("select top " + first + " * ")
			.append("from ( ")
			.append("select row_number() over(" + orderBy + ") as " + rownumber + ",* from ")
			.append("(" + sqlString + ") " + paginationAlias +" ")
			.append(") " + paginationSerial + " ")
			.append("where " + rownumber + " > " + next + " ")
			.append("order by " + rownumber + " ");
		return queryList(conn, queryPaged, params);
	}
	
	/**
	 * Page size, used as the outer top count.
	 */
	private static int generateSqlServer2008FirstResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		return rows;
	}
	
	/**
	 * Rows skipped before the page: page 3 with rows 10 gives 20.
	 */
	private static int generateSqlServer2008MaxResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		page--;
		return page * rows;
	}

	/**
	 * Pages without row_number: counts the rows first, then nests three top queries. The inner
	 * query keeps the first page * rows rows in the original order, the middle one takes the
	 * requested page's rows from those by reversing the order, and the outer one restores the
	 * original order. Example: total 25, rows 10, page 3 gives top 30, then top 5 reversed, which
	 * is rows 21 to 25.
	 */
	private static List<Map<String, Object>> queryListSqlserver2000(Connection conn, CharSequence sql, CharSequence orderBy, Object[] params, int page, int rows) {
		String sqlString = StringUtl.getString(sql);
		
		String tableCountAliasBase = "aliasCountTable";
		String tableCountAlias = tableCountAliasBase;
		BigDecimal countSuffix = BigDecimal.ONE;
		while (sqlString.contains(tableCountAlias)) {
			tableCountAlias = tableCountAliasBase + "_" + countSuffix.toString();
			countSuffix = countSuffix.add(BigDecimal.ONE);
		}
		
		StringBuilder count = new StringBuilder();
		count.append("select count(*) from (").append(sql).append(") " + tableCountAlias);
		// The count runs in its own round trip before the page query, on the SQL without its order
		// by and with the same params.
		int total = queryValue(conn, count, params, Integer.class);
		
		int first = generateSqlServer2000FirstResult(page, rows, total);
		int next = generateSqlServer2000MaxResult(page, rows);
		
		String tableAliasBase1 = "aliasTable1";
		String tableAlias1 = tableAliasBase1;
		BigDecimal alias1Suffix = BigDecimal.ONE;
		while (sqlString.contains(tableAlias1)) {
			tableAlias1 = tableAliasBase1 + "_" + alias1Suffix.toString();
			alias1Suffix = alias1Suffix.add(BigDecimal.ONE);
		}
		
		String tableAliasBase2 = "aliasTable2";
		String tableAlias2 = tableAliasBase2;
		BigDecimal alias2Suffix = BigDecimal.ONE;
		while (sqlString.contains(tableAlias2)) {
			tableAlias2 = tableAliasBase2 + "_" + alias2Suffix.toString();
			alias2Suffix = alias2Suffix.add(BigDecimal.ONE);
		}
		
		String tableAliasBase3 = "aliasTable3";
		String tableAlias3 = tableAliasBase3;
		BigDecimal alias3Suffix = BigDecimal.ONE;
		while (sqlString.contains(tableAlias3)) {
			tableAlias3 = tableAliasBase3 + "_" + alias3Suffix.toString();
			alias3Suffix = alias3Suffix.add(BigDecimal.ONE);
		}
		
		// Both top values are literals, so params bind only the caller's placeholders inside sql,
		// which appears once in the text.
		StringBuilder queryPaged = new StringBuilder()
			.append("select * from ( ")
			.append("  select top " + first + " * from ( ")
			.append("    select top " + next + "  * from ( ")
			.append(sql)
			.append("    ) " + tableAlias1 + "  " + changeOrder(orderBy, false))
			.append("  ) " + tableAlias2 + " " + changeOrder(orderBy, true))
			.append(") " + tableAlias3 + " " + changeOrder(orderBy, false));
		return queryList(conn, queryPaged, params);
	}
	
	/**
	 * Rebuilds an order by clause from the captured text, and flips asc and desc when change is
	 * true. Each comma separated item is trimmed, split on runs of whitespace and must be "col" or
	 * "col asc|desc"; any other direction word throws. An item without a direction defaults to asc,
	 * so "a desc, b" reversed becomes " order by a asc, b desc ".
	 */
	private static String changeOrder(CharSequence orderByParam, boolean change) {
		String orderby = StringUtl.getString(orderByParam);
		// Removes each "order by" occurrence from the captured text, leaving only the column list.
		String column = orderby.replaceAll("order\\s*by", "").trim();
		String[] split = column.split(",");
		List<String> columns = new ArrayList<String>();
		List<String> sort = new ArrayList<String>();
		for (String str : split) {
			// Items are split on whitespace, so "t.col desc" works, while an item of more than two
			// words throws.
			String[] parts = str.trim().split("\\s+");
			if (parts.length == 2) {
				columns.add(parts[0]);
				if (parts[1].trim().toLowerCase().equals("desc")) {
					sort.add("desc");
				} else if (parts[1].trim().toLowerCase().equals("asc")) {
					sort.add("asc");
				} else {
					throw new RuntimeException("order by 排序参数异常：" + str);
				}
			} else if (parts.length == 1){
				columns.add(parts[0]);
				sort.add("asc");
			} else {
				throw new RuntimeException("order by 排序参数异常：" + str);
			}
		}
		StringBuilder stringBuilder = new StringBuilder()
			.append(" ")
			.append("order by")
			.append(" ");
		int columnCount = columns.size();
		for (int i = 0; i < columnCount; i++) {
			stringBuilder.append(columns.get(i));
			stringBuilder.append(" ");
			if (change) {
				if ("asc".equals(sort.get(i))) {
					stringBuilder.append("desc");
				} else {
					stringBuilder.append("asc");
				}
			} else {
				stringBuilder.append(sort.get(i));
			}
			if (i < columnCount - 1) {
				stringBuilder.append(", ");
			}
		}
		stringBuilder.append(" ");
		return stringBuilder.toString();
	}
	
	/**
	 * Size of the requested page given the total: the full rows for earlier pages, the remainder
	 * on a last partial page, and 0 past the end. With rows 10: total 25 and page 3 gives 5, page
	 * 4 gives 0; total 20 and page 2 gives 10; total 0 gives 0 for any page.
	 */
	private static int generateSqlServer2000FirstResult(int page, int rows, long total) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		long pageTotal = 0;
		if (total % rows == 0) {
			pageTotal = total / rows;
			if (page > pageTotal) {
				rows = 0;
			}
		} else {
			pageTotal = total / rows + 1;
			if (page >= pageTotal) {
				if (page == pageTotal) {
					rows = (int) (total % rows);
				} else {
					rows = 0;
				}
			}
		}
		
		return rows;
	}

	/**
	 * Rows the innermost top must keep, which is everything up to the end of the requested page:
	 * page * rows.
	 */
	private static int generateSqlServer2000MaxResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		return page * rows;
	}

	/**
	 * Major version reported by the connection's metadata. A SQLException is swallowed and 0 is
	 * returned, which callers treat as the oldest branch.
	 */
	private static int checkMajorVersion(Connection conn) {
		int version = 0;
		
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			version = metaData.getDatabaseMajorVersion();
		} catch (SQLException e) {
			// 无法获取版本时返回0
		}
		return version;
	}
	
	/**
	 * maxResult is appended before firstResult because that is the order of the two placeholders
	 * in generatePaginationSql: "rownum < ?" comes before "serial >= ?".
	 */
	private static List<Map<String, Object>> queryListOracle(Connection conn, CharSequence sql, Object[] params, int page, int rows) {
		String queryPaged = generatePaginationSql(sql);
		
		Integer firstResult = generatePaginationFirstResult(page, rows);
		Integer maxResult = generatePaginationMaxResult(page, rows);
		
		params = ArrayUtl.add(params, maxResult);
		params = ArrayUtl.add(params, firstResult);
		
		return queryList(conn, queryPaged, params);
	}
	
	/**
	 * The middle select numbers rows with rownum and stops before the upper bound; the outer
	 * select filters on that stored number to drop rows below the lower bound. Helper aliases are
	 * suffixed the same way as in the SQL Server builders.
	 */
	private static String generatePaginationSql(CharSequence sql) {
		String sqlString = StringUtl.getString(sql);
		
		String paginationSerialBase = "paginationSerial";
		String paginationSerial = paginationSerialBase;
		BigDecimal serialSuffix = BigDecimal.ONE;
		while (sqlString.contains(paginationSerial)) {
			paginationSerial = paginationSerialBase + "_" + serialSuffix.toString();
			serialSuffix = serialSuffix.add(BigDecimal.ONE);
		}

		String paginationMaxBase = "paginationMax";
		String paginationMax = paginationMaxBase;
		BigDecimal maxSuffix = BigDecimal.ONE;
		while (sqlString.contains(paginationMax)) {
			paginationMax = paginationMaxBase + "_" + maxSuffix.toString();
			maxSuffix = maxSuffix.add(BigDecimal.ONE);
		}

		String paginationMinBase = "paginationMin";
		String paginationMin = paginationMinBase;
		BigDecimal minSuffix = BigDecimal.ONE;
		while (sqlString.contains(paginationMin)) {
			paginationMin = paginationMinBase + "_" + minSuffix.toString();
			minSuffix = minSuffix.add(BigDecimal.ONE);
		}
		
		StringBuilder queryPaged = new StringBuilder()
			.append("select * from ( ")
			.append("select " + paginationMax + ".*, rownum " + paginationSerial + " from ( ")
			.append(sqlString + " ")
			.append(") " + paginationMax + " where rownum < ? ")
			.append(") " + paginationMin + " where " + paginationSerial + " >= ? ");
		return queryPaged.toString();
	}

	/**
	 * 1-based number of the page's first row: page 3 with rows 10 gives 21.
	 */
	private static int generatePaginationFirstResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		page--;
		int firstResult = page * rows;
		firstResult++;
		return firstResult;
	}
	
	/**
	 * Exclusive upper bound for rownum, the first row plus rows: page 3 with rows 10 gives 31, so
	 * the page covers rows 21 to 30.
	 */
	private static int generatePaginationMaxResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		page--;
		int firstResult = page * rows;
		firstResult++;
		return firstResult + rows;
	}
	
	/**
	 * MySQL limit takes the offset, then the count, matching the append order: page 3 with rows 10
	 * binds 20, then 10.
	 */
	private static List<Map<String, Object>> queryListMysql(Connection conn, CharSequence sql, Object[] params, int page, int rows) {
		String queryPaged = generateMysqlPaginationSql(sql);
		
		Integer firstResult = generateMysqlPaginationFirstResult(page, rows);
		Integer nextResult = generateMysqlPaginationMaxResult(page, rows);
		params = ArrayUtl.add(params, firstResult);
		params = ArrayUtl.add(params, nextResult);
		
		return queryList(conn, queryPaged, params);
	}
	
	private static String generateMysqlPaginationSql(CharSequence sql) {
		String sqlString = StringUtl.getString(sql);
		
		StringBuilder queryPaged = new StringBuilder()
			.append(sqlString)
			.append(" limit ?, ? ");
		return queryPaged.toString();
	}

	private static int generateMysqlPaginationFirstResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		page--;
		return page * rows;
	}
	
	private static int generateMysqlPaginationMaxResult(int page, int rows) {
		if (page < 1) {
			page = 1;
		}
		if (rows < 1) {
			rows = 1;
		}
		return rows;
	}
	
	/**
	 * Builds the same SQL as queryListOracle without running it. The PagedSql carries the two
	 * values in placeholder order, upper bound first.
	 */
	private static PagedSql queryPagedOracleSql(Connection conn, CharSequence sql, int page, int rows) {
		String queryPaged = generatePaginationSql(sql);
		
		Integer firstResult = generatePaginationFirstResult(page, rows);
		Integer maxResult = generatePaginationMaxResult(page, rows);
		
		return new PagedSql(queryPaged, maxResult, firstResult);
	}
	
	/**
	 * Mirror of queryListSqlserver that returns SQL instead of rows. The 2000 and 2008 forms write
	 * their numbers into the text and carry nulls, while 2012 carries the offset and the size.
	 */
	private static PagedSql queryPagedSqlserverSql(Connection conn, CharSequence sql, int page, int rows) {
		final int majorVersion = checkMajorVersion(conn);
		
		if (majorVersion >= 11) {
			// 版本2012以上，另外判断算法
			return queryPagedSqlserver2012Sql(conn, sql, page, rows);
		}
		
		String sqlStr = StringUtl.getString(sql);
		
		String orderBy = "";
		// Same order-by extraction as queryListSqlserver.
		Pattern pattern = Pattern.compile("(order\\s*by[^\\(\\)]*)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(sqlStr);
		StringBuffer temp = new StringBuffer();
		if (matcher.find()) {
			orderBy = matcher.group(1);
			matcher.appendReplacement(temp, "");
		}
		matcher.appendTail(temp);
		sqlStr = temp.toString();
		
		if (majorVersion <= 8) {
			// 版本2000
			return queryPagedSqlserver2000Sql(conn, sqlStr, orderBy, page, rows);
		} else if (majorVersion < 11) {
			// 版本2008
			return queryPagedSqlserver2008Sql(conn, sqlStr, orderBy, page, rows);
		} else {
			// 版本2012以上，另外判断算法
			return queryPagedSqlserver2012Sql(conn, sqlStr, orderBy, page, rows);
		}
	}
	
	/**
	 * The count query runs on conn with no parameters bound, so this builder does hit the database
	 * even though it returns only SQL. The total sets the top size of a last partial page.
	 */
	private static PagedSql queryPagedSqlserver2000Sql(Connection conn, CharSequence sql, CharSequence orderBy, int page, int rows) {
		String sqlString = StringUtl.getString(sql);
		
		String tableCountAliasBase = "aliasCountTable";
		String tableCountAlias = tableCountAliasBase;
		BigDecimal countSuffix = BigDecimal.ONE;
		while (sqlString.contains(tableCountAlias)) {
			tableCountAlias = tableCountAliasBase + "_" + countSuffix.toString();
			countSuffix = countSuffix.add(BigDecimal.ONE);
		}
		
		StringBuilder count = new StringBuilder();
		count.append("select count(*) from (").append(sql).append(") " + tableCountAlias);
		int total = queryValue(conn, count, Integer.class);
		
		int first = generateSqlServer2000FirstResult(page, rows, total);
		int next = generateSqlServer2000MaxResult(page, rows);
		
		String tableAliasBase1 = "aliasTable1";
		String tableAlias1 = tableAliasBase1;
		BigDecimal alias1Suffix = BigDecimal.ONE;
		while (sqlString.contains(tableAlias1)) {
			tableAlias1 = tableAliasBase1 + "_" + alias1Suffix.toString();
			alias1Suffix = alias1Suffix.add(BigDecimal.ONE);
		}
		
		String tableAliasBase2 = "aliasTable2";
		String tableAlias2 = tableAliasBase2;
		BigDecimal alias2Suffix = BigDecimal.ONE;
		while (sqlString.contains(tableAlias2)) {
			tableAlias2 = tableAliasBase2 + "_" + alias2Suffix.toString();
			alias2Suffix = alias2Suffix.add(BigDecimal.ONE);
		}
		
		String tableAliasBase3 = "aliasTable3";
		String tableAlias3 = tableAliasBase3;
		BigDecimal alias3Suffix = BigDecimal.ONE;
		while (sqlString.contains(tableAlias3)) {
			tableAlias3 = tableAliasBase3 + "_" + alias3Suffix.toString();
			alias3Suffix = alias3Suffix.add(BigDecimal.ONE);
		}
		
		StringBuilder queryPaged = new StringBuilder()
			.append("select * from ( ")
			.append("  select top " + first + " * from ( ")
			.append("    select top " + next + "  * from ( ")
			.append(sql)
			.append("    ) " + tableAlias1 + "  " + changeOrder(orderBy, false))
			.append("  ) " + tableAlias2 + " " + changeOrder(orderBy, true))
			.append(") " + tableAlias3 + " " + changeOrder(orderBy, false));
		return new PagedSql(queryPaged.toString(), null, null);
	}
	
	/**
	 * Same SQL as queryListSqlserver2008, returned with null values because both numbers are
	 * already literals in the text.
	 */
	private static PagedSql queryPagedSqlserver2008Sql(Connection conn, CharSequence sql, CharSequence orderBy, int page, int rows) {
		String sqlString = StringUtl.getString(sql);
		
		String paginationSerialBase = "paginationSerial";
		String paginationSerial = paginationSerialBase;
		BigDecimal serialSuffix = BigDecimal.ONE;
		while (sqlString.contains(paginationSerial)) {
			paginationSerial = paginationSerialBase + "_" + serialSuffix.toString();
			serialSuffix = serialSuffix.add(BigDecimal.ONE);
		}

		String paginationAliasBase = "paginationAlias";
		String paginationAlias = paginationAliasBase;
		BigDecimal aliasSuffix = BigDecimal.ONE;
		while (sqlString.contains(paginationAlias)) {
			paginationAlias = paginationAliasBase + "_" + aliasSuffix.toString();
			aliasSuffix = aliasSuffix.add(BigDecimal.ONE);
		}

		String rownumberBase = "rownumber";
		String rownumber = rownumberBase;
		BigDecimal rownumberSuffix = BigDecimal.ONE;
		while (sqlString.contains(rownumber)) {
			rownumber = rownumberBase + "_" + rownumberSuffix.toString();
			rownumberSuffix = rownumberSuffix.add(BigDecimal.ONE);
		}
		
		int first = generateSqlServer2008FirstResult(page, rows);
		int next = generateSqlServer2008MaxResult(page, rows);
		
		StringBuilder queryPaged = new StringBuilder()
			.append("select top " + first + " * ")
			.append("from ( ")
			.append("select row_number() over(" + orderBy + ") as " + rownumber + ",* from ")
			.append("(" + sqlString + ") " + paginationAlias +" ")
			.append(") " + paginationSerial + " ")
			.append("where " + rownumber + " > " + next + " ")
			.append("order by " + rownumber + " ");
		return new PagedSql(queryPaged.toString(), null, null);
	}
	
	private static PagedSql queryPagedSqlserver2012Sql(Connection conn, CharSequence sql, CharSequence orderBy, int page, int rows) {
		if (orderBy != null) {
			sql = sql + " " + orderBy.toString().trim();
		}
		return queryPagedSqlserver2012Sql(conn, sql, page, rows);
	}
	
	/**
	 * Offset, then size, matching the two placeholders appended after the caller's SQL.
	 */
	private static PagedSql queryPagedSqlserver2012Sql(Connection conn, CharSequence sql, int page, int rows) {
		String sqlString = StringUtl.getString(sql);
		
		StringBuilder queryPaged = new StringBuilder().append(sqlString).append(" offset ? rows fetch next ? rows only");
		
		int first = generateSqlServer2012FirstResult(page, rows);
		int next = generateSqlServer2012MaxResult(page, rows);
		
		return new PagedSql(queryPaged.toString(), first, next);
	}
	
	/**
	 * Carries the offset, then the count, as "limit ?, ?" expects.
	 */
	private static PagedSql queryPagedMysqlSql(Connection conn, CharSequence sql, int page, int rows) {
		String queryPaged = generateMysqlPaginationSql(sql);
		
		Integer firstResult = generateMysqlPaginationFirstResult(page, rows);
		Integer nextResult = generateMysqlPaginationMaxResult(page, rows);
		
		return new PagedSql(queryPaged, firstResult, nextResult);
	}
	
	/**
	 * Returns paged SQL plus values for the caller to bind after its own parameters. The page
	 * query is not run here, although the SQL Server path reads the version and may run a count.
	 */
	public static PagedSql queryPagedSql(DatabaseType dbtype, Connection conn, CharSequence sql, int page, int rows) {
		PagedSql pagedSql = null;
		
		switch (dbtype) {
		case oracle:
			pagedSql = queryPagedOracleSql(conn, sql, page, rows);
			break;
		case mysql:
			pagedSql = queryPagedMysqlSql(conn, sql, page, rows);
			break;
		case sqlserver:
			pagedSql = queryPagedSqlserverSql(conn, sql, page, rows);
			break;
		default:
			throw new RuntimeException(noImpl);
		}
		
		return pagedSql;
	}
	
	/**
	 * Paged result with a total, for SQL without parameters.
	 */
	public static PageResult<Map<String, Object>> queryPaged(DatabaseType dbtype, Connection conn, CharSequence sql, int page, int rows) {
		return queryPaged(dbtype, conn, sql, new Object[0], page, rows);
	}
	
	public static PageResult<Map<String, Object>> queryPaged(DatabaseType dbtype, Connection conn, CharSequence sql, Map<String, Object> params, int page, int rows) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryPaged(dbtype, conn, prepared.getString(), prepared.getArray(), page, rows);
	}
	
	/**
	 * Fetches the page through queryList, then counts all rows in a second query. The count strips
	 * the first lowercase order by, wraps the rest in select count(*), and binds the same params.
	 */
	public static PageResult<Map<String, Object>> queryPaged(DatabaseType dbtype, Connection conn, CharSequence sql, Object[] params, int page, int rows) {
		List<Map<String, Object>> list = queryList(dbtype, conn, sql, params, page, rows);
		
		String sqlString = StringUtl.getString(sql);
		String orderBy = "";
		Pattern pattern = Pattern.compile("(order\\s*by[^\\(\\)]*)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(sqlString);
		StringBuffer temp = new StringBuffer();
		if (matcher.find()) {
			orderBy = matcher.group(1);
			matcher.appendReplacement(temp, "");
		}
		matcher.appendTail(temp);
		sqlString = temp.toString();
		
		String tableCountAliasBase = "aliasCountTable";
		String tableCountAlias = tableCountAliasBase;
		BigDecimal countSuffix = BigDecimal.ONE;
		// Suffixing keeps aliasCountTable distinct from any name in the caller's SQL.
		while (sqlString.contains(tableCountAlias)) {
			tableCountAlias = tableCountAliasBase + "_" + countSuffix.toString();
			countSuffix = countSuffix.add(BigDecimal.ONE);
		}
		
		StringBuilder count = new StringBuilder();
		// Example: "select * from t where a = ? order by b" is counted as "select count(*) from
		// (select * from t where a = ? ) aliasCountTable", with the same value bound for a.
		count.append("select count(*) from (").append(sqlString).append(") " + tableCountAlias);
		int total = queryValue(conn, count, params, Integer.class);
		
		return ResultFactory.getPage(list, total, page, rows);
	}
	

	
	/**
	 * 查询唯一行
	 * @param conn
	 * @param sql
	 * @return
	 */
	public static Map<String, Object> queryEntity(Connection conn, CharSequence sql) throws JdbcException {
		// Empty-array form; throws JdbcException when more than one row matches and returns null
		// when none does.
		return queryEntity(conn, sql, new Object[0]);
	}
	
	public static Map<String, Object> queryEntity(Connection conn, CharSequence sql, Map<String, Object> params) throws JdbcException {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryEntity(conn, prepared.getString(), prepared.getArray());
	}
	
	public static Map<String, Object> queryEntity(Connection conn, CharSequence sql, Object[] params) throws JdbcException {
		return queryEntityCore(conn, sql, params);
	}
	
	/**
	 * 查询第一行
	 * @param conn
	 * @param sql
	 * @return
	 */
	public static Map<String, Object> queryListFirst(Connection conn, CharSequence sql) {
		// First row only; returns null when there are no rows, and extra rows are ignored.
		return queryListFirst(conn, sql, new Object[0]);
	}
	
	public static Map<String, Object> queryListFirst(Connection conn, CharSequence sql, Map<String, Object> params) {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return queryListFirst(conn, prepared.getString(), prepared.getArray());
	}
	
	public static Map<String, Object> queryListFirst(Connection conn, CharSequence sql, Object[] params) {
		return queryListFirstCore(conn, sql, params);
	}
	
	/** 
	 * 插入map
	 * @param conn
	 * @param tablename
	 * @param inserts
	 * @return
	 */
	public static int insertMap(Connection conn, CharSequence tablename,
			Map<String, Object> inserts) throws RuntimeException {
		// generateInsertSql builds the statement from the table name and the map, and that same
		// map is then bound as named parameters through the Map overload of update.
		return update(conn, SqlUtl.generateInsertSql(StringUtl.getString(tablename), inserts),
				inserts);
	}

	/** 
	 * 更新map
	 * @param conn
	 * @param tablename
	 * @param updates
	 * @return
	 */
	public static int updateMap(Connection conn, CharSequence tablename,
			Map<String, Object> updates) throws RuntimeException {
		// Empty condition here, and an empty condition map in the next overload.
		return updateMap(conn, tablename, updates, "");
	}
	
	/** 
	 * 更新map
	 * @param conn
	 * @param tablename
	 * @param updates
	 * @param condition
	 * @return
	 */
	public static int updateMap(Connection conn, CharSequence tablename,
			Map<String, Object> updates, CharSequence condition) throws RuntimeException {
		return updateMap(conn, tablename, updates, condition, new HashMap<String, Object>());
	}
	
	/** 
	 * 更新map
	 * @param conn
	 * @param tablename
	 * @param updates
	 * @param condition
	 * @param conditions
	 * @return
	 */
	public static int updateMap(Connection conn, CharSequence tablename,
			Map<String, Object> updates, CharSequence condition,
			Map<String, Object> conditions) throws RuntimeException {
		// moreRenamed takes the update map, the condition text and the condition map, and returns
		// a string and a map. The string becomes the condition of generateUpdateSql, and the map
		// supplies the named values that update binds.
		StringMapEntity<String, Object> sm = SqlNamedUtl.moreRenamed(updates, StringUtl.getString(condition), conditions);
		return update(conn, SqlUtl.generateUpdateSql(StringUtl.getString(tablename),
				updates, sm.getString()), sm.getMap());
	}
	
	/**
	 * Empty-array form; returns the affected row count.
	 */
	public static int update(Connection conn, CharSequence sql) throws RuntimeException {
		return update(conn, sql, new Object[0]);
	}
	
	/**
	 * Named path: prepareSql turns the map into a positional array before updateCore runs.
	 */
	public static int update(Connection conn, CharSequence sql, Map<String, Object> params) throws RuntimeException {
		StringArrayEntity<Object> prepared = prepareSql(StringUtl.getString(sql), params);
		return update(conn, prepared.getString(), prepared.getArray());
	}
	
	public static int update(Connection conn, CharSequence sql, Object[] params) throws RuntimeException {
		return updateCore(conn, sql, params);
	}
	
	/**
	 * 创建JdbcBatch
	 * @param conn
	 * @param sql
	 * @param cache
	 * @return
	 */
	public static JdbcBatch createBatch(Connection conn, CharSequence sql, int cache) {
		// Only constructs the JdbcBatch, passing conn, sql and cache through unchanged.
		return new JdbcBatch(conn, sql, cache);
	}
	
}
