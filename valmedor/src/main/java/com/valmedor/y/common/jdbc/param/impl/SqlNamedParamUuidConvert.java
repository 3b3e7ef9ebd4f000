/*
 * Turns a UUID parameter into its standard hyphenated string form; null and other types return
 * false and add nothing.
 */
package com.valmedor.y.common.jdbc.param.impl;

import com.valmedor.y.common.jdbc.param.SqlNamedParamConvert;

import java.util.List;
import java.util.UUID;

public class SqlNamedParamUuidConvert implements SqlNamedParamConvert {

	@Override
	public boolean deal(Object param, List<Object> paramList) {
		if (param != null && param instanceof UUID) {
			paramList.add(param.toString());
			return true;
		} else {
			return false;
		}
	}
}
