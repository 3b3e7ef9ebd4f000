/*
 * Static helpers that build lists from arrays or other lists; only element references are copied,
 * never the elements themselves.
 */
package com.valmedor.y.common.list;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * list工具类
 *
 */
public class ListUtl {

	private ListUtl() {
	}

	/**
	 * 创建一个空的链表对象
	 *
	 * @return
	 * @throws RuntimeException
	 */
	public static <E> List<E> create() throws RuntimeException {
		return new LinkedList<>();
	}

	/**
	 * 将对象数组转化为链表对象
	 *
	 * @param <E>
	 * @param array
	 * @return
	 * @throws RuntimeException
	 */
	public static <E> List<E> parse(E[] array) throws RuntimeException {
		// A null or empty array yields a new empty LinkedList, not null, so callers can add to the
		// result.
		List<E> list = new LinkedList<>();
		if (array == null || array.length <= 0) {
			return list;
		}

		int size = array.length;
		for (int i = 0; i < size; i++) {
			list.add(array[i]);
		}

		return list;
	}

	/**
	 * 添加一批byte到到链表结构对象中
	 *
	 * @param list
	 * @param bytes
	 * @return
	 */
	public static List<Byte> addByte(List<Byte> list, byte[] bytes) {
		// A non-null list is filled in place and returned, so the caller's list changes; a null
		// one is replaced by a new ArrayList.
		if (list == null) {
			list = new ArrayList<>();
		}
		if (bytes == null) {
			return list;
		}

		int size = bytes.length;
		for (int i = 0; i < size; i++) {
			list.add(bytes[i]);
		}

		return list;
	}

	/**
	 * 创建一个包含给定的一组byte类型到链表结构对象
	 *
	 * @param bytes
	 * @return
	 */
	public static List<Byte> parseByte(byte[] bytes) {
		List<Byte> list = new ArrayList<>();
		if (bytes == null) {
			return list;
		}

		int size = bytes.length;
		for (int i = 0; i < size; i++) {
			list.add(bytes[i]);
		}

		return list;
	}

	/**
	 * 复制list对象
	 *
	 * @param list
	 * @return
	 */
	public static <E> List<E> copy(List<E> list) {
		// Shallow copy into a new ArrayList: adding or removing in the copy leaves the source
		// alone, but both share the same element objects.
		List<E> list2 = new ArrayList<>();
		if (list == null || list.size() == 0) {
			return list2;
		}

		for (E e : list) {
			list2.add(e);
		}

		return list2;
	}
}
