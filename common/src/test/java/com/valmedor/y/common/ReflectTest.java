/*
 * Checks that ReflectUtl reads, writes and calls private members declared on a class or on its
 * superclasses, on instances and, through the Class object, on static fields. It also checks the
 * listings of fields, static fields and methods. Base holds the private members that Child
 * inherits, and Child adds its own field and two statics, one of them final.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmedor.y.common.reflect.ReflectUtl;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * Reflection on private and inherited members.
 */
public class ReflectTest {

	static class Base {
		private String name = "base";

		private String hello(String who) {
			return "hello " + who + " from " + name;
		}
	}

	static class Child extends Base {
		public static int counter = 1;
		private static final int FIXED = 2;
		private int age = 3;
	}

	@Test
	public void fieldsAndMethods() {
		Child child = new Child();
		// name is private and declared on Base, so the lookup must climb from Child to its
		// superclass.
		assertEquals("base", ReflectUtl.fetch(child, "name"));
		ReflectUtl.inject(child, "name", "child");
		ReflectUtl.inject(child, "age", 4);
		assertEquals(4, ReflectUtl.fetch(child, "age"));
		assertEquals("hello you from child", ReflectUtl.invoke(child, "hello", new Class<?>[] { String.class }, new Object[] { "you" }));
		// Passing the Class instead of an instance reads a static field, here a private static
		// final one.
		assertEquals(2, ReflectUtl.fetch(Child.class, "FIXED"));
		ReflectUtl.inject(Child.class, "counter", 5);
		assertEquals(5, Child.counter);
	}

	@Test
	public void listings() {
		Map<String, Class> fields = ReflectUtl.getFields(Child.class);
		assertEquals(Base.class, fields.get("name"));
		assertEquals(Child.class, fields.get("age"));
		// getFields maps each instance field to the class that declares it and leaves out statics.
		assertFalse(fields.containsKey("counter"));
		assertTrue(ReflectUtl.hasField(Child.class, "name"));
		// Static fields come in declaration order, and the changeable listing drops the final one.
		assertEquals(Arrays.asList("counter", "FIXED"), ReflectUtl.getStaticFields(Child.class));
		assertEquals(Arrays.asList("counter"), ReflectUtl.getChangeableStaticFields(Child.class));
		assertEquals(Base.class, ReflectUtl.getMethods(Child.class, String.class).get("hello"));
	}

	@Test(expected = RuntimeException.class)
	public void missingFieldThrows() {
		// A name found on neither class nor superclass gives a RuntimeException.
		ReflectUtl.fetch(new Child(), "nothing");
	}
}
