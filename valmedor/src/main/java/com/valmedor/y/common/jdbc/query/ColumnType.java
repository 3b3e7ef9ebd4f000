/*
 * Picks how ConditionBean.getValue converts its stored value before returning it.
 */
package com.valmedor.y.common.jdbc.query;

public enum ColumnType {

	string,

	number,

	datetime,

	object;

}
