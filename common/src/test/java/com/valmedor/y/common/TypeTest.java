/*
 * Checks that TypeUtl finds enum constants by name, by value and by value given as text, and that
 * unknown input throws TypeNotExistsException. It also checks the option map built from getOrder.
 * Two comparators are covered: CompareOrderComparator, which sorts by order and puts items without
 * one last, and StringListComparator, which sorts by list position. Level gives every constant an
 * order that differs from both its declaration and its value.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valmedor.y.common.comparator.CompareOrder;
import com.valmedor.y.common.comparator.CompareOrderComparator;
import com.valmedor.y.common.comparator.StringListComparator;
import com.valmedor.y.common.type.CharsetType;
import com.valmedor.y.common.type.ImageType;
import com.valmedor.y.common.type.NameValueType;
import com.valmedor.y.common.type.OptionType;
import com.valmedor.y.common.type.TypeNotExistsException;
import com.valmedor.y.common.type.TypeUtl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Enums and comparators.
 */
public class TypeTest {

	public enum Level implements NameValueType, OptionType {
		/**
		 * Orders 3, 1, 2 sort the constants as middle, high, low, unlike their values 1, 2, 3.
		 */
		low(1, 3), middle(2, 1), high(3, 2);

		private int value;
		private int order;

		Level(int value, int order) {
			this.value = value;
			this.order = order;
		}

		public String getName() {
			return name();
		}

		public Object getValue() {
			return value;
		}

		public int getOrder() {
			return order;
		}

		public String description() {
			return "level " + value;
		}
	}

	@Test
	public void parse() {
		assertEquals(CharsetType.utf8, TypeUtl.parse("utf8", CharsetType.class));
		assertEquals("UTF-8", TypeUtl.parse(1, CharsetType.class).description());
		assertEquals(ImageType.png, TypeUtl.parse("png", ImageType.class));
		assertEquals(Level.middle, TypeUtl.parseByValue(2, Level.class));
		// The text "3" is matched against the value 3, giving high.
		assertEquals(Level.high, TypeUtl.parseByValueInString("3", Level.class));
		// A null name gives null rather than an exception.
		assertNull(TypeUtl.parse((String) null, Level.class));
	}

	@Test(expected = TypeNotExistsException.class)
	public void unknownNameThrows() {
		// Names must match exactly, so "UTF8" doesn't find utf8.
		TypeUtl.parse("UTF8", CharsetType.class);
	}

	@Test(expected = TypeNotExistsException.class)
	public void unknownValueThrows() {
		// The string "2" doesn't equal the Integer value 2, so only parseByValueInString accepts
		// text.
		TypeUtl.parseByValue("2", Level.class);
	}

	@Test
	public void parseOptionFollowsGetOrder() {
		// Keys are names and values are descriptions, ordered by getOrder: middle 1, high 2, low
		// 3.
		assertEquals("{middle=level 2, high=level 3, low=level 1}", TypeUtl.parseOption(Level.class).toString());
	}

	@Test
	public void itemsWithoutOrderGoLast() {
		// CompareOrder has one method, so a lambda giving order 1 sorts before low with order 3.
		CompareOrder first = () -> 1;
		List<Object> list = new ArrayList<Object>(Arrays.asList("x", Level.low, first, "y"));
		Collections.sort(list, new CompareOrderComparator());
		// Strings have no order, so they go after both ordered items, and Collections.sort keeps
		// them in their original relative order.
		assertEquals(Arrays.asList(first, Level.low, "x", "y"), list);
	}

	@Test
	public void stringListOrder() {
		List<String> list = new ArrayList<String>(Arrays.asList("c", "x", "a", "y", "b"));
		StringListComparator abc = new StringListComparator(Arrays.asList("a", "b", "c"));
		// A second comparator with the reverse list leaves abc's order unchanged, since each
		// comparator reads its own list.
		new StringListComparator(Arrays.asList("c", "b", "a"));
		Collections.sort(list, abc);
		// Listed strings follow their list positions, and the unlisted x and y come after them.
		assertEquals(Arrays.asList("a", "b", "c", "x", "y"), list);
	}
}
