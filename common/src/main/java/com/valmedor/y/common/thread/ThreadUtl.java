package com.valmedor.y.common.thread;

public class ThreadUtl {

	private ThreadUtl() {
	}

	/**
	 * Thread.sleep() that rethrows an interruption as an unchecked exception
	 * 
	 * @param times the unit is millisecond
	 */
	public static void sleep(long times) throws RuntimeException {
		try {
			// A negative time throws IllegalArgumentException, which is not wrapped. Interruption
			// clears the thread's interrupt status.
			Thread.sleep(times);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
