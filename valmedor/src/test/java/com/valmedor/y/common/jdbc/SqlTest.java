/*
 * Checks how SqlNamedUtl turns named SQL into positional SQL, converting values, expanding lists
 * and arrays, replacing variables, handling escapes and renaming clashing names. Checks how SqlUtl
 * builds insert, update, condition and order text and derives table and column names from
 * annotated beans. The static map helper builds ordered parameter maps and is also imported by
 * JdbcUtlTest.
 */
package com.valmedor.y.common.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valmedor.y.common.BeanUtlTest;
import com.valmedor.y.common.bean.BeanAlias;
import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.entity.StringArrayEntity;
import com.valmedor.y.common.entity.StringMapEntity;
import com.valmedor.y.common.jdbc.query.ColumnType;
import com.valmedor.y.common.jdbc.query.CompareType;
import com.valmedor.y.common.jdbc.query.ConditionBean;
import com.valmedor.y.common.jdbc.query.LogicType;
import com.valmedor.y.common.jdbc.query.OrderBean;
import com.valmedor.y.common.jdbc.query.OrderType;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * Named SQL and SQL text.
 */
public class SqlTest {

	/**
	 * Reads alternating keys and values into a LinkedHashMap, so insertion order is kept and
	 * generated SQL and map comparisons stay predictable. Keys must be Strings, and an odd count
	 * runs past the end of the array; no arguments give an empty map.
	 */
	public static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void namedParameters() {
		UUID id = UUID.randomUUID();
		Date date = new Date(1000);
		List<Integer> list = Arrays.asList(1, 2);
		// Each name becomes ?, and :a, used twice, supplies its value twice. The values are
		// converted: the enum Color to its name, true to 1, the Date to a Timestamp, the UUID to
		// its string and Level.high to 2; the list stays whole for now.
		StringArrayEntity<Object> named = SqlNamedUtl.namedSupport("select * from t where a = :a and b in (:b) and c = :c and d = :d and e = :e and f = :f and g = :a",
				map("a", BeanUtlTest.Color.green, "b", list, "c", true, "d", date, "e", id, "f", BeanUtlTest.Level.high));
		assertEquals("select * from t where a = ? and b in (?) and c = ? and d = ? and e = ? and f = ? and g = ?", named.getString());
		assertArrayEquals(new Object[] { "green", list, 1, new Timestamp(1000), id.toString(), 2, "green" }, named.getArray());

		// listSupport then widens the list's ? to "?, ?" and splices 1 and 2 into the value array
		// in its place.
		StringArrayEntity<Object> listed = SqlNamedUtl.listSupport(named.getString(), named.getArray());
		assertEquals("select * from t where a = ? and b in (?, ?) and c = ? and d = ? and e = ? and f = ? and g = ?", listed.getString());
		assertArrayEquals(new Object[] { "green", 1, 2, 1, new Timestamp(1000), id.toString(), 2, "green" }, listed.getArray());
	}

	@Test
	public void listSupportExpandsArraysAndCollections() {
		// The Object array and the list each expand to one ? per element, and false becomes 0. The
		// byte array stays one value, while the long array is expanded into boxed Long values.
		StringArrayEntity<Object> listed = SqlNamedUtl.listSupport("a in (?) and b = ? and c in (?) and d in (?)",
				new Object[] { new Object[] { 1, false, 3 }, new byte[] { 1 }, Arrays.asList(4, 5), new long[] { 6, 7 } });
		assertEquals("a in (?, ?, ?) and b = ? and c in (?, ?) and d in (?, ?)", listed.getString());
		assertArrayEquals(new Object[] { 1, 0, 3, new byte[] { 1 }, 4, 5, 6L, 7L }, listed.getArray());
	}

	@Test
	public void variablesAndEscapes() {
		// $table is replaced by text from the map, while :a is left for named handling.
		assertEquals("select * from t_user where a = :a", SqlNamedUtl.variableSupport("select * from $table where a = :a", map("table", "t_user")));
		// The Java literals hold a backslash before : and $, so namedSupport leaves :x alone, and
		// escapeDeal then strips the backslashes.
		StringArrayEntity<Object> named = SqlNamedUtl.namedSupport("select '\\:x', '\\$y' from t where a = :a", map("a", 1));
		assertEquals("select ':x', '$y' from t where a = ?", SqlNamedUtl.escapeDeal(named.getString()));
		try {
			// A named parameter or a variable missing from the map must raise a RuntimeException.
			SqlNamedUtl.namedSupport("select * from t where a = :missing", map("a", 1));
			fail();
		} catch (RuntimeException e) {
		}
		try {
			SqlNamedUtl.variableSupport("select * from $missing", map());
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void conditionNamesAreRenamedApartFromUpdates() {
		// The condition's name clashes with the update's name, and name_1 is taken too, so it
		// becomes name_2; id has no clash and keeps its name.
		StringMapEntity<String, Object> renamed = SqlNamedUtl.moreRenamed(map("name", "new", "name_1", "other"), "name = :name and id = :id", map("name", "old", "id", 1));
		assertEquals("name = :name_2 and id = :id", renamed.getString());
		assertEquals(map("name", "new", "name_1", "other", "name_2", "old", "id", 1), renamed.getMap());
	}

	@Test
	public void insertUpdateAndConditions() {
		// Generated SQL keeps a trailing space and refers to the map keys as named parameters.
		assertEquals("insert into t (a, b) values (:a, :b) ", SqlUtl.generateInsertSql("t", map("a", 1, "b", 2)));
		assertEquals("update t set a = :a, b = :b where id = :id ", SqlUtl.generateUpdateSql("t", map("a", 1, "b", 2), " id = :id "));
		// A blank condition leaves the where clause out.
		assertEquals("update t set a = :a ", SqlUtl.generateUpdateSql("t", map("a", 1), " "));

		// age is already in the map, so the age condition is stored as age_1; the second name
		// condition likewise becomes name_1.
		Map<String, Object> params = map("age", 0);
		// The two-argument bean compares for equality, and the first bean's logic word is not
		// written. is_null adds a key with a null value but no placeholder. The datetime string is
		// parsed to a Date, and the number " 7 " is trimmed to 7.
		String sql = SqlUtl.getConditionColumns(Arrays.asList(new ConditionBean("name", "ann"),
				new ConditionBean(LogicType.and, CompareType.not_equals, "name", "a%"),
				new ConditionBean(LogicType.or, CompareType.equals, "id", Arrays.asList(1, 2)),
				new ConditionBean(LogicType.and, CompareType.is_null, "note", null),
				new ConditionBean(LogicType.and, CompareType.large_equals, "age", 3),
				new ConditionBean(LogicType.and, CompareType.not_in, "grp", Arrays.asList(4)),
				new ConditionBean(LogicType.and, CompareType.little, ColumnType.datetime, "created", "2024-01-02 03:04:05"),
				new ConditionBean(LogicType.and, CompareType.absolute_not_equals, ColumnType.number, "size", " 7 ")), params);
		assertEquals("name = :name and name not like :name_1 or id in ( :id )  and note is null and age >= :age_1 and grp not in ( :grp ) "
				+ "and created < :created and size != :size ", sql);
		assertEquals(map("age", 0, "name", "ann", "name_1", "a%", "id", Arrays.asList(1, 2), "note", null, "age_1", 3, "grp", Arrays.asList(4),
				"created", DateUtl.parseDateTime("2024-01-02 03:04:05"), "size", 7), params);
	}

	@Test
	public void orderBy() {
		List<OrderBean> orders = Arrays.asList(new OrderBean("a", OrderType.desc), new OrderBean("b", OrderType.asc));
		// A create_datetime desc term is appended by default and even to an empty list; the
		// two-prefix form puts the first prefix on the given columns and the second on that term.
		assertEquals("order by a desc, b asc, create_datetime desc ", SqlUtl.getOrderSql(orders));
		assertEquals("order by t.a desc, t.b asc, u.create_datetime desc ", SqlUtl.getOrderSql(orders, "t", "u"));
		// With false the default term is left out.
		assertEquals("order by t.a desc, t.b asc ", SqlUtl.getOrderSql(orders, "t", false, null));
		assertEquals("order by create_datetime desc ", SqlUtl.getOrderSql(Collections.<OrderBean>emptyList()));
	}

	/**
	 * BeanAlias on the class names the table, and on a field names its column; age has none and
	 * keeps its member name.
	 */
	@BeanAlias("t_user")
	public static class User {
		@BeanAlias("user_name")
		private String userName;
		private Integer age;

		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
	}

	@Test
	public void columnsAndTables() {
		assertEquals("t_user", SqlUtl.getTable(User.class));
		// Without an alias the table is the simple class name.
		assertEquals("Person", SqlUtl.getTable(BeanUtlTest.Person.class));
		assertEquals("age, user_name", SqlUtl.getColumns(User.class));
		assertEquals("u.age, u.user_name", SqlUtl.getColumns(User.class, "u"));
		assertEquals("u.user_name", SqlUtl.getColumn(User.class, "userName", "u"));
		// With an explicit member list the columns follow that list's order.
		assertEquals("user_name, age", SqlUtl.getColumns(User.class, Arrays.asList("userName", "age")));
		assertEquals("u.user_name, u.age", SqlUtl.getColumns(User.class, Arrays.asList("userName", "age"), "u"));
		assertEquals("userName", SqlUtl.column2Member("user_name"));
		// Upper-case column names are lower-cased before being turned into camel case.
		assertEquals("userCreateTime", SqlUtl.column2Member("USER_CREATE_TIME"));
		assertEquals("user_name", SqlUtl.member2Column("userName"));
	}
}
