package com.valmedor.y.common.thread;

/**
 * The waiting policy of BlockedThreadPoolPolicy, for an IncreasedThreadPoolExecutor.
 */
public class IncreasedBlokdedThreadPoolPolicy implements IncreasedRejectedExecutionHandler {

	private BlockedThreadPoolPolicy policy = new BlockedThreadPoolPolicy();

	@Override
	public void rejectedExecution(Runnable r, IncreasedThreadPoolExecutor executor) {
		policy.rejectedExecution(r, executor);
	}

}
