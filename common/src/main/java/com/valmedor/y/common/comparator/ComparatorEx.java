package com.valmedor.y.common.comparator;

import java.util.Comparator;

/**
 * Sorts by a ComparatorAsc. An item the rules cannot compare goes after one they can, and two such
 * items compare equal, so a stable sort keeps their order.
 */
public class ComparatorEx<T> implements Comparator<T> {

	private ComparatorAsc<T> asc;

	public ComparatorEx(ComparatorAsc<T> asc) {
		this.asc = asc;
	}

	@Override
	public int compare(T o1, T o2) {
		if (asc.hasNoCompare(o1, o2)) {
			if (asc.onlyFirstNotCompare(o1, o2)) {
				return 1;
			}
			if (asc.onlySecondNotCompare(o1, o2)) {
				return -1;
			}
			return 0;
		}
		if (asc.small(o1, o2)) {
			return -1;
		}
		if (asc.big(o1, o2)) {
			return 1;
		}
		return 0;
	}
}
