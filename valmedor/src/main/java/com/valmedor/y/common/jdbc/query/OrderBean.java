package com.valmedor.y.common.jdbc.query;

/**
 * One order by item, written as "column type".
 */
public class OrderBean {

	private String column;

	private OrderType type;

	public OrderBean(String column, OrderType type) {
		this.column = column;
		this.type = type;
	}

	public String getColumn() {
		return column;
	}

	public OrderType getType() {
		return type;
	}

}
