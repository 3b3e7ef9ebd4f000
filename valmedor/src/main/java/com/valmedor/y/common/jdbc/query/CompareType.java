/*
 * Comparison kinds a ConditionBean can carry; it defaults to equals.
 */
package com.valmedor.y.common.jdbc.query;

public enum CompareType {

	equals,

	not_equals,

	large,

	large_equals,

	little,

	little_equals,

	absolute_equals,

	absolute_not_equals,

	is_null,

	is_not_null,

	in,

	not_in;

}
