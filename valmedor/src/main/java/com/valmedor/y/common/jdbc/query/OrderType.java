/*
 * Two sort directions, asc then desc in ordinal order.
 */
package com.valmedor.y.common.jdbc.query;

public enum OrderType {

	asc,

	desc;

}
