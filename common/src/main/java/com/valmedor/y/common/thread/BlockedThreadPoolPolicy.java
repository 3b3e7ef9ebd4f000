package com.valmedor.y.common.thread;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * When the pool and its queue are full, the submitting thread waits until the queue takes the
 * task, so no task is lost. A shut-down executor rejects.
 */
public class BlockedThreadPoolPolicy implements RejectedExecutionHandler {

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		if (executor.isShutdown()) {
			throw new RejectedExecutionException("executor is shut down");
		}
		try {
			executor.getQueue().put(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RejectedExecutionException(e);
		}
	}

}
