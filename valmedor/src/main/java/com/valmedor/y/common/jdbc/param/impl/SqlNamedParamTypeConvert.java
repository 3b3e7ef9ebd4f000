/*
 * Turns an enum parameter into getValue() when it is a NameValueType, else into its constant name.
 * A constant with its own class body fails isEnum() and is not handled.
 */
package com.valmedor.y.common.jdbc.param.impl;

import com.valmedor.y.common.jdbc.param.SqlNamedParamConvert;
import com.valmedor.y.common.type.NameValueType;

import java.util.List;

public class SqlNamedParamTypeConvert implements SqlNamedParamConvert {

	@Override
	public boolean deal(Object param, List<Object> paramList) {
		if (param != null && param.getClass().isEnum()) {
			if (param instanceof NameValueType) {
				paramList.add(((NameValueType) param).getValue());
			} else {
				paramList.add(((Enum<?>) param).name());
			}
			return true;
		} else {
			return false;
		}
	}

}
