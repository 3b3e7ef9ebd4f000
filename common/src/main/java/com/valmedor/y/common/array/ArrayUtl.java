/*
 * Static helpers that build, convert, join and trim arrays. Several of them return a zero-length
 * array instead of null when given null input, and createByte and create supply those empty
 * results.
 */
package com.valmedor.y.common.array;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class ArrayUtl {

    private ArrayUtl() {
    }

    public static boolean isEmpty(Object[] objects) {
        return ArrayUtils.isEmpty(objects);
    }

    public static byte[] createByte() throws NegativeArraySizeException {
        return (byte[]) Array.newInstance(byte.class, 0);
    }

    /**
     * Only primitive and void classes such as int.class are rejected, since Object is assignable
     * from every reference type, interfaces included. The zero-length array carries the component
     * type that later toArray calls reuse.
     */
    public static <E> E[] create(Class<E> clazz) throws NegativeArraySizeException, RuntimeException {
        if (clazz == null) {
            throw new RuntimeException("not support for null...");
        }
        if (!Object.class.isAssignableFrom(clazz)) {
            throw new RuntimeException("class must be object...");
        }
        return (E[]) Array.newInstance(clazz, 0);
    }

    public static byte[] parseByte(List<Byte> list) throws NegativeArraySizeException {
        if (list == null) {
            return createByte();
        }
        int size = list.size();
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // A null element in the list throws NullPointerException when it is unboxed.
            b[i] = list.get(i).byteValue();
        }
        return b;
    }

    /**
     * The list must not be null. The result length is the smaller of length and list size: with
     * size 5, a length of 3 gives 3 bytes and a length of 8 gives 5. A negative length reaches new
     * byte[] and throws NegativeArraySizeException.
     */
    public static byte[] parseByte(List<Byte> list, int length) {
        int size = list.size();
        int l;
        if (length > size) {
            l = size;
        } else {
            l = length;
        }
        byte[] b = new byte[l];
        for (int i = 0; i < l; i++) {
            b[i] = list.get(i).byteValue();
        }
        return b;
    }

    public static <E> E[] parse(List<E> list, Class<E> clazz) throws RuntimeException {
        E[] result = create(clazz);
        if (list == null) {
            return result;
        }
        try {
            // Given the zero-length array, toArray allocates a new array of clazz's type sized to
            // the list. An element not of that type raises ArrayStoreException, which is rethrown
            // unchecked.
            result = list.toArray(result);
        } catch (ArrayStoreException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    public static byte[] combine(byte[] firstBytes, byte[] secondBytes) {
        int length = 0;
        if (firstBytes != null) {
            length = firstBytes.length;
        }
        if (secondBytes != null) {
            length += secondBytes.length;
        }
        if (length == 0) {
            return createByte();
        }
        // Null counts as length zero, so {1,2} with null yields a new {1,2}. Two nulls or two
        // empty arrays return createByte's empty array.
        byte[] arr = new byte[length];
        if (firstBytes != null) {
            System.arraycopy(firstBytes, 0, arr, 0, firstBytes.length);
            if (secondBytes != null) {
                System.arraycopy(secondBytes, 0, arr, firstBytes.length, secondBytes.length);
            }
        } else if (secondBytes != null) {
            System.arraycopy(secondBytes, 0, arr, 0, secondBytes.length);
        }
        return arr;
    }

    public static byte[] dropTailZero(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return createByte();
        }
        // i ends at the length of the prefix before the trailing zeros. For {5,0,3,0,0} it steps
        // 5, 4, 3 and stops at the 3, giving {5,0,3}. An all-zero array leaves i at 0 and gives an
        // empty copy, while inner zeros stay.
        int i = bytes.length;
        for (; i > 0; i--) {
            if (bytes[i - 1] == 0) {
            } else {
                break;
            }
        }
        return Arrays.copyOf(bytes, i);
    }

    /**
     * With a null array, the element's runtime class types the new array, so a later add of a
     * sibling subtype throws ArrayStoreException, rethrown unchecked. A null element returns the
     * given array unchanged, and both null throw. Each call copies the whole array to grow it by
     * one.
     */
    public static <E> E[] add(E[] array, E e) throws RuntimeException {
        if (array == null) {
            if (e == null) {
                throw new RuntimeException("can not be null for element...");
            } else {
                array = create((Class<E>) e.getClass());
            }
        }
        if (e == null) {
            return array;
        }
        try {
            array = Arrays.copyOf(array, array.length + 1);
            array[array.length - 1] = e;
        } catch (ArrayStoreException e2) {
            throw new RuntimeException("无法转换", e2);
        }
        return array;
    }
}
