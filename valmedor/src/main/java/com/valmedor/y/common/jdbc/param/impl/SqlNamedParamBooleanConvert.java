/*
 * Turns a Boolean parameter into the integer 1 for true or 0 for false; null or any other type
 * returns false and adds nothing.
 */
package com.valmedor.y.common.jdbc.param.impl;

import com.valmedor.y.common.jdbc.param.SqlNamedParamConvert;

import java.util.List;

public class SqlNamedParamBooleanConvert implements SqlNamedParamConvert {

	@Override
	public boolean deal(Object param, List<Object> paramList) {
		if (param != null && param instanceof Boolean) {
			if (!(boolean) param) {
				paramList.add(0);
			} else {
				paramList.add(1);
			}
			return true;
		} else {
			return false;
		}
	}
}
