package com.valmedor.y.common.comparator;

/**
 * The ascending rules a ComparatorEx sorts by. hasNoCompare is true when either item falls outside
 * these rules, and the two only* methods tell which one.
 */
public interface ComparatorAsc<T> {

	public boolean small(T o1, T o2);

	public boolean big(T o1, T o2);

	public boolean hasNoCompare(T o1, T o2);

	public boolean onlyFirstNotCompare(T o1, T o2);

	public boolean onlySecondNotCompare(T o1, T o2);

}
