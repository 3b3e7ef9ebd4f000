package com.valmedor.y.common.type;

import com.valmedor.y.common.comparator.CompareOrder;

/**
 * TypeUtl.parseOption orders constants by CompareOrder and labels each with description().
 */
public interface OptionType extends CompareOrder {

	public String description();

}
