/*
 * Turns any java.util.Date, subclasses included, into a new java.sql.Timestamp built from its
 * getTime milliseconds; null and other types return false, adding nothing.
 */
package com.valmedor.y.common.jdbc.param.impl;

import com.valmedor.y.common.jdbc.param.SqlNamedParamConvert;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class SqlNamedParamDateConvert implements SqlNamedParamConvert {

	@Override
	public boolean deal(Object param, List<Object> paramList) {
		if (param != null && param instanceof Date) {
			paramList.add(new Timestamp(((Date) param).getTime()));
			return true;
		} else {
			return false;
		}
	}
}
