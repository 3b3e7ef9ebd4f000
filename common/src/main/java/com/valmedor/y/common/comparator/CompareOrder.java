package com.valmedor.y.common.comparator;

/**
 * Items that CompareOrderComparator sorts by getOrder(), smallest first.
 */
public interface CompareOrder {

	public int getOrder();

}
