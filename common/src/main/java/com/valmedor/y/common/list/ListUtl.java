/*
 * Copies arrays into new lists: object arrays into a LinkedList, byte arrays into an ArrayList of
 * boxed bytes, and a null array gives an empty list instead of an error.
 */
package com.valmedor.y.common.list;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListUtl {
	
	private ListUtl() {}
	
	public static <E> List<E> create() throws RuntimeException
	{
		return new LinkedList<E>();
	}
	
	public static <E> List<E> parse(E[] array) throws RuntimeException
	{
		List<E> list = new LinkedList<E>();
		if(array == null || array.length <= 0)
			return list;
		int size = array.length;
		for(int i = 0;i < size;i++)
			list.add(array[i]);
		return list;
	}
	
	/**
	 * Appends in place and returns the list; when null is passed a new ArrayList is created, so
	 * only the return value holds the bytes.
	 */
	public static List<Byte> addByte(List<Byte> list,byte[] bytes)
	{
		if(list == null)
			list = new ArrayList<Byte>();
		if(bytes == null)
			return list;
		int size = bytes.length;
		for(int i = 0;i < size;i++)
			list.add(bytes[i]);
		return list;
	}
	
	public static List<Byte> parseByte(byte[] bytes)
	{
		List<Byte> list = new ArrayList<Byte>();
		if(bytes == null)
			return list;
		int size = bytes.length;
		for(int i = 0;i < size;i++)
			list.add(bytes[i]);
		return list;
	}
}
