package com.valmedor.y.common.jdbc.query;

// 联合体定义
public enum JoinType {

	// 默认为 inner join
	join,

	/**
	 * Outer join kinds; join above is the inner one.
	 */
	left,

	right,

	full

}
