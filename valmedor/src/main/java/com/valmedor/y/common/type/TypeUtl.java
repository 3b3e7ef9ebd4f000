/*
 * Resolves enum constants by name, by ordinal or by value, finding each class's values method
 * through reflection. It also builds an ordered map from names to descriptions for option enums.
 * Null lookup input returns null, and a null class throws NullPointerException. No match throws
 * TypeNotExistsException, and reflection failures are wrapped in DesignNotSupportException.
 */
package com.valmedor.y.common.type;

import com.valmedor.y.common.comparator.CompareOrderComparator;
import com.valmedor.y.common.exception.DesignNotSupportException;
import com.valmedor.y.common.list.ListUtl;
import com.valmedor.y.common.object.ObjectUtl;
import com.valmedor.y.common.string.StringUtl;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TypeUtl {
	private TypeUtl() {

	}

	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T parse(String name, Class<T> clazz) throws TypeNotExistsException {
		if (name == null) {
			return null;
		}
		if (clazz == null) {
			throw new NullPointerException();
		}
		try {
			// values() is static, so invoke gets a null target; the name comparison is exact and
			// case-sensitive.
			T[] objs = (T[]) clazz.getMethod("values").invoke(null);
			for (T obj : objs) {
				if (StringUtl.isEqual(obj.name(), name)) {
					return obj;
				}
			}
			throw new TypeNotExistsException();
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e) {
			throw new DesignNotSupportException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T parse(Integer ordinal, Class<T> clazz) throws TypeNotExistsException {
		if (ordinal == null) {
			return null;
		}
		if (clazz == null) {
			throw new NullPointerException();
		}
		try {
			T[] objs = (T[]) clazz.getMethod("values").invoke(null);
			for (T obj : objs) {
				// ordinal is unboxed for the == comparison, so the values are compared
				// numerically.
				if (obj.ordinal() == ordinal) {
					return obj;
				}
			}
			throw new TypeNotExistsException();
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException e) {
			throw new DesignNotSupportException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Enum<T> & NameValueType> T parseByValue(Object value, Class<T> clazz)
			throws RuntimeException {
		if (value == null) {
			return null;
		}
		if (clazz == null) {
			throw new NullPointerException();
		}
		try {
			T[] objs = (T[]) clazz.getMethod("values").invoke(null);
			for (T obj : objs) {
				// ObjectUtl.isEquals decides the match on getValue(), and the first matching
				// constant in declaration order wins.
				if (ObjectUtl.isEquals(obj.getValue(), value)) {
					return obj;
				}
			}
			throw new TypeNotExistsException();
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new DesignNotSupportException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Enum<T> & NameValueType> T parseByValueInString(String value, Class<T> clazz)
			throws RuntimeException {
		if (value == null) {
			return null;
		}
		if (clazz == null) {
			throw new NullPointerException();
		}
		try {
			T[] objs = (T[]) clazz.getMethod("values").invoke(null);
			for (T obj : objs) {
				// getValue() is first turned into a string through StringUtl.getString, so string
				// input is compared against the value's text, e.g. 7 is compared as "7".
				if (ObjectUtl.isEquals(StringUtl.getString(obj.getValue()), value)) {
					return obj;
				}
			}
			throw new TypeNotExistsException();
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new DesignNotSupportException(e);
		}
	}

	/**
	 * Public shared comparator that parseOption uses to order the option constants.
	 */
	public static CompareOrderComparator comparator = new CompareOrderComparator();

	@SuppressWarnings("unchecked")
	public static <T extends Enum<T> & OptionType> Map<String, String> parseOption(Class<T> clazz) {
		if (clazz == null) {
			throw new NullPointerException();
		}
		try {
			Map<String, String> map = new LinkedHashMap<String, String>();
			T[] objs = (T[]) clazz.getMethod("values").invoke(null);
			if (objs == null) {
				return map;
			}

			List<T> list = ListUtl.parse(objs);
			// Sorting before the inserts into the LinkedHashMap makes the map iterate in
			// comparator order rather than declaration order.
			Collections.sort(list, comparator);
			for (T t : list) {
				// Keys are constant names and values are their description().
				map.put(t.name(), t.description());
			}
			return map;

		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new DesignNotSupportException(e);
		}
	}
}
