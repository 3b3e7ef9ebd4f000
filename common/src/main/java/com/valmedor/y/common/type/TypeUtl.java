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

	public static <T extends Enum<T>> T parse(String name, Class<T> clazz) throws TypeNotExistsException {

		// A null name yields null rather than an exception.
		if (name == null)
			return null;

		if (clazz == null)
			throw new NullPointerException();

		try {
			Enum[] objs = (Enum[]) clazz.getMethod("values").invoke(null);

			for (Enum<T> obj : objs) {
				if (StringUtl.isEqual(obj.name(), name))
					return (T) obj;
			}

			// Not in the catch list below, so it reaches the caller unchanged. Reflection failures
			// are wrapped as DesignNotSupportException.
			throw new TypeNotExistsException();
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			throw new DesignNotSupportException(e);
		}
	}

	public static <T extends Enum<T>> T parse(Integer ordinal, Class<T> clazz) throws TypeNotExistsException {

		if (ordinal == null)
			return null;

		if (clazz == null)
			throw new NullPointerException();

		try {
			Enum[] objs = (Enum[]) clazz.getMethod("values").invoke(null);

			for (Enum<T> obj : objs) {
				// The Integer is unboxed, so values are compared numerically. Ordinals follow
				// declaration order from 0; for CharsetType, 1 gives utf8. Reordering constants
				// changes the results.
				if (obj.ordinal() == ordinal)
					return (T) obj;
			}

			throw new TypeNotExistsException();
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			throw new DesignNotSupportException(e);
		}
	}

	public static <T extends Enum<T> & NameValueType> T parseByValue(Object value, Class<T> clazz) throws RuntimeException {

		if (value == null)
			return null;

		if (clazz == null)
			throw new NullPointerException();

		try {
			NameValueType[] objs = (NameValueType[]) clazz.getMethod("values").invoke(null);

			for (NameValueType obj : objs) {
				// The first constant whose value matches wins, so duplicate values resolve to the
				// earlier constant.
				if (ObjectUtl.isEquals(obj.getValue(), value))
					return (T) obj;
			}

			throw new TypeNotExistsException();
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new DesignNotSupportException(e);
		}
	}

	public static <T extends Enum<T> & NameValueType> T parseByValueInString(String value, Class<T> clazz) throws RuntimeException {

		if (value == null)
			return null;

		if (clazz == null)
			throw new NullPointerException();

		try {
			NameValueType[] objs = (NameValueType[]) clazz.getMethod("values").invoke(null);

			for (NameValueType obj : objs) {
				// Compares the text form of each value, so a value read as a string can match a
				// non-string value.
				if (ObjectUtl.isEquals(StringUtl.getString(obj.getValue()), value))
					return (T) obj;
			}

			throw new TypeNotExistsException();
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new DesignNotSupportException(e);
		}
	}

	public static CompareOrderComparator comparator = new CompareOrderComparator();

	public static <T extends Enum<T> & OptionType> Map<String, String> parseOption(Class<T> clazz) {

		if (clazz == null)
			throw new NullPointerException();

		try {

			// LinkedHashMap keeps the sorted insertion order: keys are constant names, values are
			// descriptions. An enum with no constants gives an empty map.
			Map<String, String> map = new LinkedHashMap<String, String>();

			OptionType[] objs = (OptionType[]) clazz.getMethod("values").invoke(null);

			if (objs == null)
				return map;

			List<?> list = ListUtl.parse(objs);
			Collections.sort(list, comparator);

			for (Object obj : list) {
				map.put(((Enum<?>) obj).name(), ((OptionType) obj).description());
			}

			return map;
		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new DesignNotSupportException(e);
		}
	}
}
