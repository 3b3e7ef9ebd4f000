/*
 * Logic operator stored on each ConditionBean, which defaults to and.
 */
package com.valmedor.y.common.jdbc.query;

// 逻辑类型定义
public enum LogicType {

	and,

	or;

}
