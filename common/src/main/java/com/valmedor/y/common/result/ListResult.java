/*
 * Carries the success flag and message from MessageResult plus a list of rows, which starts empty
 * and is never set to null through setRows.
 */
package com.valmedor.y.common.result;

import java.util.ArrayList;
import java.util.List;

public class ListResult<T> extends MessageResult {
	
	@SuppressWarnings("rawtypes")
	List<T> rows = new ArrayList<T>();
	
	public ListResult() {}
	
	public ListResult(boolean success, String message) {
		super(success, message);
	}

	public List<T> getRows() {
		return rows;
	}

	@SuppressWarnings("rawtypes")
	public ListResult<T> setRows(List<T> rows) {
		if(rows != null) {
			this.rows = rows;
		}
		return this;
	}
	
}
