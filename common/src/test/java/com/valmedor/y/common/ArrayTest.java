/*
 * Checks the array, list and stream helpers through round trips: bytes read from a stream must
 * equal the source, and conversions between byte arrays, byte lists and object arrays must keep
 * content and order.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmedor.y.common.array.ArrayUtl;
import com.valmedor.y.common.io.StreamUtl;
import com.valmedor.y.common.list.ListUtl;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * Streams, lists and arrays.
 */
public class ArrayTest {

	@Test
	public void streams() {
		final AtomicBoolean closed = new AtomicBoolean();
		// The last of the 1500 bytes is set to a nonzero value, so a read that stops early or
		// drops trailing bytes fails the comparison.
		byte[] bytes = new byte[1500];
		bytes[1499] = 7;
		ByteArrayInputStream in = new ByteArrayInputStream(bytes) {
			@Override
			public void close() {
				closed.set(true);
			}
		};
		assertArrayEquals(bytes, StreamUtl.getBytesWithoutClose(in));
		assertTrue(!closed.get());
		// The first read used up the stream, so reset puts it back at its start; getBytes must
		// then return the same bytes and close the stream.
		in.reset();
		assertArrayEquals(bytes, StreamUtl.getBytes(in));
		assertTrue(closed.get());
		assertEquals(0, StreamUtl.getBytes(null).length);
	}

	@Test
	public void listsAndArrays() {
		List<Byte> list = ListUtl.addByte(null, new byte[] { 1, 2 });
		ListUtl.addByte(list, new byte[] { 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, ArrayUtl.parseByte(list));
		// The second argument limits the result to the first two elements of the three-byte list.
		assertArrayEquals(new byte[] { 1, 2 }, ArrayUtl.parseByte(ListUtl.parseByte(new byte[] { 1, 2, 3 }), 2));
		assertEquals(Arrays.asList("a", "b"), ListUtl.parse(new String[] { "a", "b" }));
		assertArrayEquals(new String[] { "a", "b" }, ArrayUtl.parse(Arrays.asList("a", "b"), String.class));
		assertArrayEquals(new byte[] { 1, 2, 3 }, ArrayUtl.combine(new byte[] { 1 }, new byte[] { 2, 3 }));
		// Only trailing zeros are dropped, and the zero between 1 and 2 stays.
		assertArrayEquals(new byte[] { 1, 0, 2 }, ArrayUtl.dropTailZero(new byte[] { 1, 0, 2, 0, 0 }));
		assertArrayEquals(new String[] { "a" }, ArrayUtl.add(null, "a"));
		assertArrayEquals(new Object[] { 1, "b" }, ArrayUtl.add(new Object[] { 1 }, "b"));
		assertTrue(ArrayUtl.isEmpty(ArrayUtl.create(String.class)));
	}
}
