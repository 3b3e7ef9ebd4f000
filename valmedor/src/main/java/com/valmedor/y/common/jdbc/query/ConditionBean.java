/*
 * Holds one query condition: a column, a raw value, how it compares and combines, and a ColumnType
 * that decides what getValue returns. The value is stored as given and converted again on each
 * getValue call, while toString prints the raw value.
 */
package com.valmedor.y.common.jdbc.query;

import com.valmedor.y.common.date.DateUtl;
import com.valmedor.y.common.string.StringUtl;

public class ConditionBean {

	@Override
	public String toString() {
		return "ConditionBean [logicType=" + logicType + ", compareType=" + compareType + ", columnType=" + columnType
				+ ", column=" + column + ", value=" + value + "]";
	}

	private LogicType logicType = LogicType.and;

	private CompareType compareType = CompareType.equals;

	private ColumnType columnType = ColumnType.string;

	private String column;

	private Object value;

	public ConditionBean() {
	}

	/**
	 * Keeps the defaults and, equals and string, so getValue returns the value passed through
	 * StringUtl.getString.
	 */
	public ConditionBean(String column, String value) {
		this.column = column;
		this.value = value;
	}

	/**
	 * Sets columnType to object, so getValue hands back the value exactly as passed, of any type.
	 */
	public ConditionBean(LogicType logicType, CompareType compareType, String column, Object value) {
		this.logicType = logicType;
		this.compareType = compareType;
		this.column = column;
		this.value = value;
		columnType = ColumnType.object;
	}

	public ConditionBean(LogicType logicType, CompareType compareType, ColumnType columnType, String column,
			String value) {
		this.logicType = logicType;
		this.compareType = compareType;
		this.columnType = columnType;
		this.column = column;
		this.value = value;
	}

	public LogicType getLogicType() {
		return logicType;
	}

	public void setLogicType(LogicType logicType) {
		this.logicType = logicType;
	}

	public CompareType getCompareType() {
		return compareType;
	}

	public void setCompareType(CompareType compareType) {
		this.compareType = compareType;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	/**
	 * Converts on every read: number and datetime first make a string with StringUtl.getString,
	 * then pass it to StringUtl.corrStrInteger or DateUtl.parseDateTime.
	 */
	public Object getValue() {
		switch (columnType) {
		case string:
			return StringUtl.getString(value);
		case number:
			return StringUtl.corrStrInteger(StringUtl.getString(value));
		case datetime:
			return DateUtl.parseDateTime(StringUtl.getString(value));
		case object:
			return value;
		}
		return StringUtl.getString(value);
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public ColumnType getColumnType() {
		return columnType;
	}

	public void setColumnType(ColumnType columnType) {
		this.columnType = columnType;
	}

}
