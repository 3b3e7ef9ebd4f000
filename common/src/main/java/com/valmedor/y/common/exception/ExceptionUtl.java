package com.valmedor.y.common.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtl {

	private ExceptionUtl() {
	}

	/**
	 * The full stack trace, causes included, as printStackTrace writes it.
	 */
	public static String getExceptionDetail(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
