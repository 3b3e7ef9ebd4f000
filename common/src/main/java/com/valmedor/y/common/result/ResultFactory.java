/*
 * Static shortcuts that build success or error results, either plain or carrying an object, a list
 * or a page, so callers never set the flag and message by hand.
 */
package com.valmedor.y.common.result;

import java.util.List;

public class ResultFactory {
	
	public static MessageResult getSuccess() {
		return new MessageResult(true, null);
	}
	
	public static MessageResult getSuccess(String message) {
		return new MessageResult(true, message);
	}
	
	public static MessageResult getError() {
		return new MessageResult(false, null);
	}
	
	public static MessageResult getError(String message) {
		return new MessageResult(false, message);
	}
	
	public static <T> ObjectResult<T> getObject(T obj) {
		return new ObjectResult<T>(true, null).setObject(obj);
	}
	
	public static <T> ObjectResult<T> getErrorObject(String message) {
		return new ObjectResult<T>(false, message);
	}
	
	/**
	 * setRows ignores null, so a null list gives an empty rows list.
	 */
	public static <T> ListResult<T> getList(@SuppressWarnings("rawtypes") List<T> rows) {
		return new ListResult<T>(true, null).setRows(rows);
	}
	
	public static <T> ListResult<T> getErrorList(String message) {
		return new ListResult<T>(false, message);
	}

	@SuppressWarnings("rawtypes")
	public static <T> PageResult<T> getPage(List<T> rows, int total, int page, int row) {
		return new PageResult<T>(rows, total, page, row);
	}
	
	@SuppressWarnings("rawtypes")
	public static <T> PageResult<T> getPage(List<T> rows) {
		return new PageResult<T>(rows, rows.size(), 1, rows.size());
	}

	public static <T> PageResult<T> getErrorPage(String message) {
		return new PageResult<T>(false, message);
	}

}
