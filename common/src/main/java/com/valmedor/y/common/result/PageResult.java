/*
 * Holds one page of rows together with the total row count, the page number and the page size, and
 * works out the page count when it is read.
 */
package com.valmedor.y.common.result;

import java.util.ArrayList;
import java.util.List;

/**
 * simple page result
 */

public class PageResult<T> extends MessageResult {

	private Integer total = 0;
	@SuppressWarnings("rawtypes")
	private List<T> rows = new ArrayList<T>();
	private Integer page = 1;
	/**
	 * row is the page size that getTotalPage divides by, not a row index.
	 */
	private Integer row = 0;
	private Integer totalPage = 1;
	
	public PageResult() {}
	
	public PageResult(boolean success, String message) {
		super(success, message);
	}
	
	/**
	 * Unlike setRows, this constructor and setResultPage store a null list as given.
	 */
	public PageResult(List<T> rows, int total, int page, int row) {
		this.success = true;
		this.rows = rows;
		this.setTotal(total);
		this.page = page;
		this.row = row;
	}

	@SuppressWarnings("rawtypes")
	public List<T> getRows() {
		return rows;
	}

	@SuppressWarnings("rawtypes")
	public PageResult<T> setRows(List<T> rows) {
		if(rows != null) {
			this.rows = rows;
		}
		return this;
	}

	public int getTotal() {
		return total;
	}

	public PageResult<T> setTotal(int total) {
		this.total = total;
		return this;
	}

	public int getPage() {
		return page;
	}

	public PageResult<T> setPage(int page) {
		this.page = page;
		return this;
	}

	public int getRow() {
		return row;
	}

	public PageResult<T> setRow(int row) {
		this.row = row;
		return this;
	}

	/**
	 * Rounds total / row up and caches the result in totalPage; for example, total 25 and row 10
	 * give 2 with remainder 5, so 3. When total or row is 0, the stored value is returned (1
	 * unless setTotalPage changed it), which also avoids a division by zero.
	 */
	public int getTotalPage() {
		
		if(this.total == 0 || this.row == 0)
			return this.totalPage;
		
		if(this.total % this.row == 0) {
			this.totalPage = this.total / this.row;
		} else {
			this.totalPage = this.total / this.row + 1;
		}
			
		return this.totalPage;
	}

	public PageResult<T> setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		return this;
	}
	
	@SuppressWarnings("rawtypes")
	public PageResult<T> setResultPage(List<T> rows, int total, int page, int row) {
		this.rows = rows;
		this.setTotal(total);
		this.page = page;
		this.row = row;
		return this;
	}

}
