package com.valmedor.y.common.thread;

/**
 * Called when an IncreasedThreadPoolExecutor cannot accept a task.
 */
public interface IncreasedRejectedExecutionHandler {

	/**
	 * overflow threadpool invoker method
	 * 
	 * @param r task executable object
	 * @param executor executor
	 */
	public void rejectedExecution(Runnable r, IncreasedThreadPoolExecutor executor);

}
