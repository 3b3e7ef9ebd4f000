/*
 * Checks that ResultFactory builds success and error results, object, list and page results, and
 * that a PageResult derives its page count from its total and its row count.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmedor.y.common.result.ObjectResult;
import com.valmedor.y.common.result.PageResult;
import com.valmedor.y.common.result.ResultFactory;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Results and pages.
 */
public class ResultTest {

	@Test
	public void results() {
		assertTrue(ResultFactory.getSuccess("ok").isSuccess());
		assertEquals("bad", ResultFactory.getError("bad").getMessage());
		ObjectResult<String> object = ResultFactory.getObject("x");
		assertTrue(object.isSuccess());
		assertEquals("x", object.getObject());
		assertFalse(ResultFactory.getErrorObject("no").isSuccess());
		assertEquals(Arrays.asList(1, 2), ResultFactory.getList(Arrays.asList(1, 2)).getRows());
		assertFalse(ResultFactory.getErrorPage("no").isSuccess());
	}

	@Test
	public void totalPageFromTotalAndRow() {
		// With total 25, page 3 and 10 rows a page, 25 / 10 rounded up gives 3 pages.
		PageResult<Integer> page = ResultFactory.getPage(Arrays.asList(21, 22), 25, 3, 10);
		assertTrue(page.isSuccess());
		assertEquals(3, page.getTotalPage());
		// setTotal returns the page so the call chains, and 20 rows exactly fill 2 pages of 10.
		assertEquals(2, page.setTotal(20).getTotalPage());
		// An empty page still counts as one page.
		assertEquals(1, ResultFactory.getPage(Collections.<Integer>emptyList()).getTotalPage());
	}
}
