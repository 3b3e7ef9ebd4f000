/*
 * Tests the map-to-bean and bean-to-map behaviour that BeanUtl is expected to have, using the
 * nested Person bean, plus a few checks on StringUtl.split, StringCmdUtl escaping and
 * ClassUtl.getClassPath. Person uses an alias on one field, an ignored field, enum fields and a
 * list field. Each test builds its own beans, and maps come from the statically imported
 * SqlTest.map helper.
 */
package com.valmedor.y.common;

import static com.valmedor.y.common.jdbc.SqlTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valmedor.y.common.bean.BeanAlias;
import com.valmedor.y.common.bean.BeanIgnore;
import com.valmedor.y.common.bean.BeanUtl;
import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.entity.StringMapEntity;
import com.valmedor.y.common.string.ClassUtl;
import com.valmedor.y.common.string.StringCmdUtl;
import com.valmedor.y.common.string.StringUtl;
import com.valmedor.y.common.type.NameValueType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * Beans and maps.
 */
public class BeanUtlTest {

	public enum Color {
		red, green
	}

	/**
	 * Each constant carries an explicit value, so the lookup by value can be told apart from the
	 * lookup by ordinal: high has value 2 but ordinal 1.
	 */
	public enum Level implements NameValueType {
		low(1), high(2);

		private Integer value;

		Level(Integer value) {
			this.value = value;
		}

		public String getName() {
			return name();
		}

		public Object getValue() {
			return value;
		}
	}

	public static class Person {
		/**
		 * The tests expect this field to be read and written under the key user_name, not under
		 * userName.
		 */
		@BeanAlias("user_name")
		private String userName;
		private boolean active;
		private Date created;
		private UUID id;
		private Color color;
		private Level level;
		/**
		 * The tests expect this field to be left out of the simple property names.
		 */
		@BeanIgnore
		private String secret;
		private List<String> tags;

		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
		public UUID getId() { return id; }
		public void setId(UUID id) { this.id = id; }
		public Color getColor() { return color; }
		public void setColor(Color color) { this.color = color; }
		public Level getLevel() { return level; }
		public void setLevel(Level level) { this.level = level; }
		public String getSecret() { return secret; }
		public void setSecret(String secret) { this.secret = secret; }
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
	}

	/**
	 * Adds no members; it checks that the alias declared on Person is still found through a
	 * subclass.
	 */
	public static class Employee extends Person {
	}

	@Test
	public void mapsAndBeansByAlias() {
		UUID id = UUID.randomUUID();
		// Keys are matched ignoring case, so USER_NAME hits the alias. The extra userName key is
		// expected to have no effect. The value "2" must give Level.high by its value, because no
		// constant has ordinal 2.
		Person person = BeanUtl.populateIgnoreCase(Person.class, map("USER_NAME", "ann", "Active", "1", "created",
				"2024-01-02 03:04:05", "id", id.toString(), "color", "green", "level", "2", "userName", "ignored"));
		assertEquals("ann", person.getUserName());
		assertTrue(person.isActive());
		assertEquals(DateUtl.parseDateTime("2024-01-02 03:04:05"), person.getCreated());
		assertEquals(id, person.getId());
		assertEquals(Color.green, person.getColor());
		assertEquals(Level.high, person.getLevel());

		Map<String, Object> properties = BeanUtl.getProperties(person);
		assertEquals("ann", properties.get("user_name"));
		assertFalse(properties.containsKey("userName"));
		assertEquals("user_name", BeanUtl.getAliasName(Employee.class, "userName"));

		// Here the key "USER_NAME" with value "x" is expected not to override "user_name". The
		// value "0" is expected to give Color.red, the constant at ordinal 0.
		BeanUtl.populate(person, map("user_name", "bob", "USER_NAME", "x", "active", "0", "color", "0", "level", Level.low));
		assertEquals("bob", person.getUserName());
		assertFalse(person.isActive());
		assertEquals(Color.red, person.getColor());
		assertEquals(Level.low, person.getLevel());
	}

	@Test
	public void converters() {
		assertFalse(BeanUtl.convert("0", boolean.class));
		assertTrue(BeanUtl.convert(2, Boolean.class));
		// Text that cannot be parsed is expected to give null rather than throw.
		assertEquals(null, BeanUtl.convert("x", Long.class));
		assertEquals(DateUtl.parseDate("2024-01-02"), BeanUtl.convert("2024-01-02", Date.class));
		assertEquals("2024-01-02 00:00:00", BeanUtl.convert(DateUtl.parseDate("2024-01-02"), String.class));
	}

	@Test
	public void copyProperties() {
		Person source = new Person();
		source.setActive(true);
		source.setColor(Color.green);
		Person target = new Person();
		target.setUserName("keep");
		BeanUtl.copyPropertiesIgnoreNull(source, target);
		assertEquals("keep", target.getUserName());
		assertTrue(target.isActive());
		assertEquals(Color.green, target.getColor());

		source.setUserName("");
		// Here an empty string is skipped, but the whitespace-only value in the next step is still
		// copied. Only the trimmed variant also skips it.
		BeanUtl.copyPropertiesIgnoreEmpty(source, target);
		assertEquals("keep", target.getUserName());
		source.setUserName("  ");
		BeanUtl.copyPropertiesIgnoreEmpty(source, target);
		assertEquals("  ", target.getUserName());
		target.setUserName("keep");
		BeanUtl.copyPropertiesIgnoreEmptyTrimed(source, target);
		assertEquals("keep", target.getUserName());

		BeanUtl.copyProperties(source, target);
		assertEquals("  ", target.getUserName());
		assertEquals(null, BeanUtl.copyProperties(new Person(), Person.class).getUserName());
	}

	@Test
	public void simpleProperties() {
		Person person = new Person();
		person.setSecret("s");
		person.setTags(Arrays.asList("t"));
		List<String> names = BeanUtl.getPropertieNamesWithSimple(Person.class);
		assertTrue(names.contains("user_name") && names.contains("id") && names.contains("level"));
		assertFalse(names.contains("secret") || names.contains("tags") || names.contains("userName"));
		// The names must come in the same order as the keys of the property map.
		assertEquals(names, Arrays.asList(BeanUtl.getPropertiesWithSimple(person, Person.class).keySet().toArray()));
	}

	@Test
	public void splitOfThisPartsStringUtl() {
		assertEquals(Arrays.asList("ab", "cd"), StringUtl.split("abcd", 2));
		assertEquals(Arrays.asList("ab", "c"), StringUtl.split("abc", 2));
	}

	@Test
	public void escapesOfThisPartsStringCmdUtl() {
		// The eleven escapes \a to \k get tags 0 to 10. The \k escape becomes \10| and is followed
		// by a literal 0, so the "|" keeps it from being read as tag 100. The escape \$ gets tag
		// 11.
		StringMapEntity<String, String> escaped = StringCmdUtl.escape("\\a\\b\\c\\d\\e\\f\\g\\h\\i\\j\\k0\\$1");
		assertEquals("abcdefghijk0$1", StringCmdUtl.escapeBack(escaped.getString(), escaped.getMap()));
		// With an empty map, $missing stays as written, and so does the bare trailing $.
		assertEquals("hi $missing, 5$", new StringCmdUtl().variableSupport("hi $missing, 5$", map()));
	}

	@Test
	public void classPathsOfThisPartsClassUtl() {
		assertTrue(ClassUtl.getClassPath(BeanUtlTest.class).isFile());
		// The test expects null for JUnit's Test class but a real file for this test class.
		assertNull(ClassUtl.getClassPath(Test.class));
	}
}
