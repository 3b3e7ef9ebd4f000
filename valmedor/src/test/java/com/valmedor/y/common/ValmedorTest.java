/*
 * Checks that generic type arguments declared anywhere up a class hierarchy can be read back, and
 * that JVM properties and project paths load as expected. It also checks that the comparators
 * order lists, that the y2 facades compare and test values, and that one enum deserializer
 * registered with Jackson binds numbers and names. The tests share no state; each builds its own
 * inputs and asserts on the results.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.valmedor.y.common.clazz.ClassGenericUtl;
import com.valmedor.y.common.comparator.IntegerComparator;
import com.valmedor.y.common.comparator.StringListComparator;
import com.valmedor.y.common.config.PathConfig;
import com.valmedor.y.common.configuration.JvmConfigUtl;
import com.valmedor.y.common.json.jackson.EnumDeserializer;
import com.valmedor.y2.common.jdbc.JdbcFactory;
import com.valmedor.y2.common.object.ObjectFactory;
import com.valmedor.y2.common.object.ObjectUtil;
import com.valmedor.y2.common.string.StringFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Generic types, configuration, comparators, the y2 facades and the
 * Jackson enum deserializer.
 */
public class ValmedorTest {

	/**
	 * Sub declares no type arguments itself, so both lookups below must climb to Impl, which binds
	 * Base's two parameters and Dao's one.
	 */
	interface Dao<T> {
	}

	static class Base<A, B> {
	}

	static class Impl extends Base<String, Integer> implements Dao<Long> {
	}

	static class Sub extends Impl {
	}

	@Test
	public void genericTypes() {
		// Queried through Sub, the arguments String and Integer come from Impl's extends clause,
		// one level up.
		assertArrayEquals(new Type[] { String.class, Integer.class },
				ClassGenericUtl.getGenericParameterizedType(Sub.class, Base.class).getActualTypeArguments());
		assertArrayEquals(new Type[] { Long.class },
				ClassGenericUtl.getGenericParameterizedType(Sub.class, Dao.class).getActualTypeArguments());
		// String neither extends Base nor implements Dao, so the lookup is expected to yield null
		// rather than throw.
		assertNull(ClassGenericUtl.getGenericParameterizedType(String.class, Dao.class));
	}

	@Test
	public void configuration() throws Exception {
		// Property values come back as strings, so count is compared with "2" and not with the
		// number 2.
		assertEquals("hello world", JvmConfigUtl.getProperties().get("greeting"));
		assertEquals("2", JvmConfigUtl.getProperties().get("count"));
		// The expected value is built from the relative path "file", so it depends on the working
		// directory the tests run in, and it ends with a slash that pro4Test builds on.
		assertEquals(new File("file").getCanonicalPath() + "/", PathConfig.pro);
		assertEquals(PathConfig.pro + "test/", PathConfig.pro4Test);
	}

	@Test
	public void comparators() {
		List<Integer> numbers = new ArrayList<Integer>(Arrays.asList(3, 1, 2));
		Collections.sort(numbers, new IntegerComparator());
		assertEquals(Arrays.asList(1, 2, 3), numbers);
		List<String> strings = new ArrayList<String>(Arrays.asList("c", "x", "a", "y"));
		// Names listed in the comparator come first in list order, so a then c; the unlisted x and
		// y follow them.
		StringListComparator abc = new StringListComparator(Arrays.asList("a", "b", "c"));
		new StringListComparator(Arrays.asList("c", "b", "a"));
		Collections.sort(strings, abc);
		assertEquals(Arrays.asList("a", "c", "x", "y"), strings);
	}

	@Test
	public void facades() {
		ObjectUtil objectUtil = ObjectFactory.getObjectUtil();
		// The type-ignoring check treats 1 and "1", and 1L and 1, as equal, while isEquals keeps 1
		// and "1" apart; both treat two nulls as equal.
		assertTrue(objectUtil.isEqualsIgnoreType(1, "1"));
		assertTrue(objectUtil.isEqualsIgnoreType(1L, 1));
		assertTrue(objectUtil.isEqualsIgnoreType(null, null));
		assertFalse(objectUtil.isEquals(1, "1"));
		assertTrue(objectUtil.isEquals(null, null));
		// isEmpty counts a single space as content, while isEmptyTrimmed trims it away first and
		// reports empty.
		assertFalse(StringFactory.getStringUtil().isEmpty(" "));
		assertTrue(StringFactory.getStringUtil().isEmpty(""));
		assertTrue(StringFactory.getStringUtil().isEmptyTrimmed(" "));
		assertNotNull(JdbcFactory.getJdbcUtil());
	}

	/**
	 * Public fields let Jackson bind the JSON without setters; the list field checks that enum
	 * elements inside a collection also reach the registered deserializer.
	 */
	public static class Holder {
		public BeanUtlTest.Level level;
		public BeanUtlTest.Color color;
		public List<BeanUtlTest.Level> levels;
	}

	@Test
	public void jacksonEnumDeserializer() throws Exception {
		SimpleModule module = new SimpleModule();
		// Registering against Enum.class makes this one deserializer serve every enum field of
		// Holder.
		module.addDeserializer(Enum.class, new EnumDeserializer());
		ObjectMapper mapper = new ObjectMapper().registerModule(module);
		// level and the list element arrive as the number 2 and are expected to map to Level.high,
		// while color arrives by its name.
		Holder holder = mapper.readValue("{\"level\":2,\"color\":\"green\",\"levels\":[2]}", Holder.class);
		assertEquals(BeanUtlTest.Level.high, holder.level);
		assertEquals(BeanUtlTest.Color.green, holder.color);
		assertEquals(Arrays.asList(BeanUtlTest.Level.high), holder.levels);
	}
}
