/*
 * Runs JdbcUtl against in-memory H2 databases opened in MySQL, Oracle or SQL Server mode, each
 * seeded with the same 25-row table t. The tests cover positional and named parameters,
 * single-value, single-row and list queries and their errors, SQL logs switched globally and per
 * thread, paging per database type, null blobs and batches. The conn field is set by open, may be
 * swapped for a proxy in a test, and is closed by close after every test, so each test must call
 * open first.
 */
package com.valmedor.y.common.jdbc;

import static com.valmedor.y.common.jdbc.SqlTest.map;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.result.PageResult;
import com.valmedor.y.common.thread.ThreadlocalContext;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * JDBC, its logs, paging and batches, on H2 in the modes of MySQL, Oracle
 * and SQL Server.
 */
public class JdbcUtlTest {

	/**
	 * Holds the connection of the running test; the paging helper and close read it, and the SQL
	 * Server version test swaps a proxy into it.
	 */
	private Connection conn;

	private Connection open(String mode) throws Exception {
		// The database name equals the mode, so each mode gets its own named in-memory database,
		// and it is discarded once its last connection closes.
		conn = DriverManager.getConnection("jdbc:h2:mem:" + mode + ";MODE=" + mode);
		JdbcUtl.update(conn, "create table t (id int primary key, name varchar(20), grp int, created timestamp)");
		// grp is i % 3, so grp 0 holds 8 rows (3, 6 … 24), grp 1 holds 9 rows (1, 4 … 25) and grp
		// 2 holds 8 rows (2, 5 … 23); the counts asserted below rely on this.
		for (int i = 1; i <= 25; i++) {
			JdbcUtl.insertMap(conn, "t", map("id", i, "name", "n" + i, "grp", i % 3, "created", DateUtl.parseDate("2024-01-01")));
		}
		return conn;
	}

	@After
	public void close() throws Exception {
		conn.close();
	}

	/**
	 * Keeps the id column of each row in row order, so the paging checks can compare plain id
	 * lists.
	 */
	private List<Object> ids(List<Map<String, Object>> rows) {
		List<Object> ids = new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			ids.add(row.get("id"));
		}
		return ids;
	}

	@Test
	public void queriesAndUpdates() throws Exception {
		open("MySQL");
		assertEquals("n3", JdbcUtl.queryValue(conn, "select name from t where id = ?", new Object[] { 3 }, String.class));
		assertEquals(Integer.valueOf(8), JdbcUtl.queryValue(conn, "select count(*) from t where grp = :grp", map("grp", 0), Integer.class));
		assertNull(JdbcUtl.queryValue(conn, "select name from t where id = 99", String.class));
		// Only the first row counts; with descending order that is 25, converted to Long.
		assertEquals(Long.valueOf(25), JdbcUtl.queryListFirstValue(conn, "select id from t order by id desc", Long.class));
		// The list bound to :ids is expected to widen to three placeholders, and each id is
		// converted to String on the way out.
		assertEquals(Arrays.asList("1", "2", "3"), JdbcUtl.queryListValue(conn, "select id from t where id in (:ids) order by id", map("ids", Arrays.asList(1, 2, 3)), String.class));
		// An Integer array bound to a single ? is expanded the same way as the named list above.
		assertEquals(Arrays.asList(4, 5), JdbcUtl.queryListValue(conn, "select id from t where id in (?) order by id", new Object[] { new Integer[] { 4, 5 } }, Integer.class));

		Map<String, Object> row = JdbcUtl.queryEntity(conn, "select * from t where id = :id", map("id", 5));
		assertEquals("n5", row.get("name"));
		// The timestamp column must come back as exactly java.util.Date, not a subclass such as
		// java.sql.Timestamp.
		assertEquals(Date.class, row.get("created").getClass());
		assertEquals(DateUtl.parseDate("2024-01-01"), row.get("created"));
		assertNull(JdbcUtl.queryEntity(conn, "select * from t where id = 99"));
		// ids 1 and 2 both match, so queryEntity must refuse two rows with a JdbcException;
		// queryValue does the same below.
		try {
			JdbcUtl.queryEntity(conn, "select * from t where id < ?", new Object[] { 3 });
			fail();
		} catch (JdbcException e) {
		}
		try {
			JdbcUtl.queryValue(conn, "select id from t where id < 3", Integer.class);
			fail();
		} catch (JdbcException e) {
		}
		assertEquals(1, JdbcUtl.queryListFirst(conn, "select * from t order by id").get("id"));
		// Among the grp 0 rows in descending order the first is 24.
		assertEquals(24, JdbcUtl.queryListFirst(conn, "select * from t where grp = :grp order by id desc", map("grp", 0)).get("id"));
		assertEquals(9, JdbcUtl.queryList(conn, "select * from t where grp = ?", new Object[] { 1 }).size());
		assertEquals(8, JdbcUtl.queryList(conn, "select * from t where grp = :grp", map("grp", 2)).size());
		assertEquals(25, JdbcUtl.queryList(conn, "select * from t").size());

		assertEquals(1, JdbcUtl.update(conn, "update t set name = ? where id = ?", new Object[] { "x", 1 }));
		assertEquals(8, JdbcUtl.update(conn, "update t set name = :name where grp = :grp", map("name", "y", "grp", 2)));
		// The condition reuses the name :name that the set map already uses, so the two values
		// must be kept apart; exactly one row (id 3) changes.
		assertEquals(1, JdbcUtl.updateMap(conn, "t", map("name", "renamed"), "name = :name", map("name", "n3")));
		assertEquals("renamed", JdbcUtl.queryValue(conn, "select name from t where id = 3", String.class));
		// Without a condition every one of the 25 rows is updated.
		assertEquals(25, JdbcUtl.updateMap(conn, "t", map("grp", 7)));
		try {
			// A failing statement, here on a table that does not exist, is expected to surface as
			// JdbcException.
			JdbcUtl.update(conn, "update nothing set a = 1");
			fail();
		} catch (JdbcException e) {
		}
	}

	@Test
	public void sqlLogsSwitchPerThread() throws Exception {
		open("MySQL");
		// The logs are read from standard error, so it is swapped for a buffer here and restored
		// in finally.
		PrintStream err = System.err;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		JdbcUtl.sqlLogOpen();
		JdbcUtl.sqlFormatLogOpen();
		JdbcUtl.sqlNamedLogOpen();
		try {
			JdbcUtl.queryValue(conn, "select name from t where id = :id and name = :name", map("id", 3, "name", "n3"), String.class);
			String text = out.toString();
			// One query yields three log forms: the named SQL with its map, the positional SQL
			// with its value list, and the SQL with values inlined and strings quoted.
			assertTrue(text, text.contains("JdbcLog - sqlNamedlog: select name from t where id = :id and name = :name; {id=3, name=n3}"));
			assertTrue(text, text.contains("JdbcLog - sqllog: select name from t where id = ? and name = ?; [3, n3]"));
			assertTrue(text, text.contains("JdbcLog - sqlformatlog: select name from t where id = 3 and name = 'n3';"));
			// A value containing a dollar sign must appear verbatim in the inlined log.
			assertNull(JdbcUtl.queryValue(conn, "select id from t where name = ?", new Object[] { "$5 off" }, Integer.class));
			assertTrue(out.toString().contains("sqlformatlog: select id from t where name = '$5 off';"));

			out.reset();
			// Closing the log locally sets a flag in this thread's context; the query on another
			// thread below must still log.
			JdbcUtl.sqlLocalLogClose();
			assertEquals(true, ThreadlocalContext.getParams().get(ThreadlocalContext.JDBC_LOG_CLOSE));
			JdbcUtl.queryValue(conn, "select name from t where id = 4", String.class);
			assertFalse(out.toString().contains("sqllog"));
			Thread other = new Thread(() -> JdbcUtl.queryValue(conn, "select name from t where id = 5", String.class));
			other.start();
			other.join();
			assertTrue(out.toString().contains("sqllog: select name from t where id = 5;"));

			JdbcUtl.sqlLocalLogOpen();
			JdbcUtl.queryValue(conn, "select name from t where id = 6", String.class);
			assertTrue(out.toString().contains("sqllog: select name from t where id = 6;"));
		} finally {
			System.setErr(err);
			JdbcUtl.sqlLogClose();
			JdbcUtl.sqlFormatLogClose();
			JdbcUtl.sqlNamedLogClose();
			ThreadlocalContext.removeParams();
		}
	}

	/**
	 * Page 3 of size 10 over 25 rows holds rows 21 to 25, so total is 25 and there are 3 pages.
	 * The same page is checked through queryList, queryPaged, and the SQL that queryPagedSql
	 * returns, which is run again with its bound values.
	 */
	private void paging(DatabaseType type, String sql, List<Object> expected) {
		assertEquals(expected, ids(JdbcUtl.queryList(type, conn, sql, 3, 10)));
		PageResult<Map<String, Object>> page = JdbcUtl.queryPaged(type, conn, sql, 3, 10);
		assertEquals(expected, ids(page.getRows()));
		assertEquals(25, page.getTotal());
		assertEquals(3, page.getTotalPage());
		PagedSql paged = JdbcUtl.queryPagedSql(type, conn, sql, 3, 10);
		// A null first value means the paged SQL carries no placeholders; otherwise it carries two
		// values, which are bound in order.
		Object[] values = paged.getFirst() == null ? new Object[0] : new Object[] { paged.getFirst(), paged.getSecond() };
		assertEquals(expected, ids(JdbcUtl.queryList(conn, paged.getSql(), values)));
	}

	/**
	 * Page 3 of ascending ids is 21 to 25; of descending ids it is 5 down to 1.
	 */
	private static final List<Object> LAST = Arrays.<Object>asList(21, 22, 23, 24, 25);
	private static final List<Object> FIRST_DESC = Arrays.<Object>asList(5, 4, 3, 2, 1);

	@Test
	public void mysqlPaging() throws Exception {
		open("MySQL");
		paging(DatabaseType.mysql, "select * from t order by id", LAST);
		Map<String, Object> params = map("grp", 9);
		// Page 5 of size 6 starts at row 25, so only id 25 comes back, and the named parameter
		// must survive the paging rewrite.
		assertEquals(Arrays.asList(25), ids(JdbcUtl.queryList(DatabaseType.mysql, conn, "select * from t where grp != :grp order by id", params, 5, 6)));
		// No row has grp 9, so the count covers all 25 rows whatever page is asked for.
		assertEquals(25, JdbcUtl.queryPaged(DatabaseType.mysql, conn, "select * from t where grp != :grp", params, 1, 5).getTotal());
	}

	@Test
	public void oraclePaging() throws Exception {
		open("Oracle");
		paging(DatabaseType.oracle, "select * from t order by id", LAST);
	}

	@Test
	public void sqlserver2000Paging() throws Exception {
		open("MSSQLServer");
		// H2 reports major version 2 here, which pins this test to the SQL Server path for that
		// version; the next test fakes 10 and 11.
		assertEquals(2, conn.getMetaData().getDatabaseMajorVersion());
		// The double space after the comma is kept, so the paging SQL must cope with extra
		// whitespace in the order clause.
		paging(DatabaseType.sqlserver, "select * from t order by id desc,  name", FIRST_DESC);
		paging(DatabaseType.sqlserver, "select * from t order by id", LAST);
	}

	/**
	 * Wraps the current connection in proxies that report the given major version from
	 * getDatabaseMajorVersion and hand every other call to the real connection or its metadata.
	 */
	private Connection withMajorVersion(final int version) throws Exception {
		final Connection real = conn;
		final DatabaseMetaData meta = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
				(proxy, method, args) -> "getDatabaseMajorVersion".equals(method.getName()) ? version : method.invoke(real.getMetaData(), args));
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> "getMetaData".equals(method.getName()) ? meta : method.invoke(real, args));
	}

	@Test
	public void sqlserver2008And2012Paging() throws Exception {
		Connection real = open("MSSQLServer");
		for (int version : new int[] { 10, 11 }) {
			// The swapped-in proxy is what the paging helper reads from the field.
			conn = withMajorVersion(version);
			paging(DatabaseType.sqlserver, "select * from t order by id desc, name", FIRST_DESC);
			paging(DatabaseType.sqlserver, "select * from t order by id", LAST);
		}
		// Putting the real connection back lets close act on it directly.
		conn = real;
	}

	@Test
	public void nullBlobReadsAsNull() throws Exception {
		open("MySQL");
		JdbcUtl.update(conn, "create table book (id int, cover blob)");
		JdbcUtl.update(conn, "insert into book values (1, null), (2, ?)", new Object[] { new byte[] { 7 } });
		List<Map<String, Object>> rows = JdbcUtl.queryList(conn, "select id, cover from book order by id");
		// A null blob still has its key in the row map, with a null value.
		assertTrue(rows.get(0).containsKey("cover"));
		assertNull(rows.get(0).get("cover"));
		assertArrayEquals(new byte[] { 7 }, (byte[]) rows.get(1).get("cover"));
		assertNull(JdbcUtl.queryEntity(conn, "select id, cover from book where id = 1").get("cover"));
	}

	@Test
	public void batch() throws Exception {
		open("MySQL");
		// With a batch size of 2, five adds flush after the 2nd and the 4th, so 4 rows are visible
		// before close and the 5th only after close.
		JdbcBatch batch = JdbcUtl.createBatch(conn, "insert into t (id, name) values (?, ?)", 2);
		for (int i = 100; i < 105; i++) {
			batch.add(i, "b" + i);
		}
		assertEquals(Integer.valueOf(4), JdbcUtl.queryValue(conn, "select count(*) from t where id >= 100", Integer.class));
		batch.close();
		assertEquals(Integer.valueOf(5), JdbcUtl.queryValue(conn, "select count(*) from t where id >= 100", Integer.class));
	}
}
