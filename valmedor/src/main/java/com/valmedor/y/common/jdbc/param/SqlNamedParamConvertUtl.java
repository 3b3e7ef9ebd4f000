/*
 * Holds a static, ordered registry of parameter converters, filled at class load with the enum,
 * boolean, date and UUID converters in that order. register appends to the end, and getList
 * returns the same list object the public field holds.
 */
package com.valmedor.y.common.jdbc.param;

import com.valmedor.y.common.jdbc.param.impl.SqlNamedParamBooleanConvert;
import com.valmedor.y.common.jdbc.param.impl.SqlNamedParamDateConvert;
import com.valmedor.y.common.jdbc.param.impl.SqlNamedParamTypeConvert;
import com.valmedor.y.common.jdbc.param.impl.SqlNamedParamUuidConvert;

import java.util.LinkedList;
import java.util.List;

public class SqlNamedParamConvertUtl {

	public static List<SqlNamedParamConvert> list = new LinkedList<SqlNamedParamConvert>();

	static {
		// 注册NameValueType转换工具
		list.add(new SqlNamedParamTypeConvert());
		// 操作boolean参数
		list.add(new SqlNamedParamBooleanConvert());
		// java.util.date参数
		list.add(new SqlNamedParamDateConvert());
		// Uuid 类转换
		list.add(new SqlNamedParamUuidConvert());
	}

	public static List<SqlNamedParamConvert> getList() {
		return list;
	}

	public static void register(SqlNamedParamConvert sqlNamedParamConvert) {
		list.add(sqlNamedParamConvert);
	}
}
