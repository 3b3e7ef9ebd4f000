package com.valmedor.y.common.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * different implementation for multi-thread executor management
 */
public class ThreadPoolUtl {

	private ThreadPoolUtl() {
	}

	private static volatile ExecutorService eventExecutorService = null;

	/**
	 * Lazily builds one shared pool for events. The second null check inside the lock keeps racing
	 * threads from each building a pool, and volatile keeps the unlocked check from seeing a partly
	 * built one.
	 */
	public static ExecutorService getEventSingleInstanse() {
		if (eventExecutorService == null)
			synchronized (ThreadPoolUtl.class) {
				if (eventExecutorService == null)
					eventExecutorService = ThreadPoolUtl.newIncreasedBlockedThreadPool(50, 200, 5);
			}
		return eventExecutorService;
	}

	private static volatile ExecutorService cycleExecutorService = null;

	/**
	 * Same pattern as the event pool, but with a core of 5 threads.
	 */
	public static ExecutorService getCycleSingleInstanse() {
		if (cycleExecutorService == null)
			synchronized (ThreadPoolUtl.class) {
				if (cycleExecutorService == null)
					cycleExecutorService = ThreadPoolUtl.newIncreasedBlockedThreadPool(5, 200, 5);
			}
		return cycleExecutorService;
	}

	public static ExecutorService newIncreasedThreadPool() {
		return ThreadPoolUtl.newIncreasedThreadPool(50, 200, 5);
	}

	public static ExecutorService newIncreasedBlockedThreadPool() {
		return ThreadPoolUtl.newIncreasedBlockedThreadPool(50, 200, 5);
	}

	/**
	 * The LinkedBlockingDeque has no capacity bound, so this queue never fills.
	 */
	public static ExecutorService newIncreasedThreadPool(int corePoolSize, int maximumPoolSize, int multiple) {
		return new IncreasedThreadPoolExecutor(corePoolSize, maximumPoolSize, multiple, 1, TimeUnit.HOURS, new LinkedBlockingDeque<Runnable>(), new IncreasedBlokdedThreadPoolPolicy());
	}

	public static ExecutorService newIncreasedBlockedThreadPool(int corePoolSize, int maximumPoolSize, int multiple) {
		// The bounded queue holds maximumPoolSize times multiple tasks. For example, 200 * 5 gives
		// 1000. ArrayBlockingQueue throws IllegalArgumentException if this is below 1, for example
		// when multiple is 0.
		int queueLength = maximumPoolSize * multiple;
		return new IncreasedThreadPoolExecutor(corePoolSize, maximumPoolSize, multiple, 1, TimeUnit.HOURS, new ArrayBlockingQueue<Runnable>(queueLength), new IncreasedBlokdedThreadPoolPolicy());
	}

	public static ExecutorService newBlockedThreadPool() {
		return ThreadPoolUtl.newBlockedThreadPool(50, 300, 200);
	}

	/**
	 * A plain ThreadPoolExecutor starts threads beyond coreNum only once cacheNum tasks are
	 * queued. With the defaults, up to 250 more threads are added after 200 tasks wait. Idle extra
	 * threads end after one hour.
	 */
	public static ExecutorService newBlockedThreadPool(int coreNum, int maxNum, int cacheNum) {
		return new ThreadPoolExecutor(coreNum, maxNum, 1, TimeUnit.HOURS, new ArrayBlockingQueue<Runnable>(cacheNum), new BlockedThreadPoolPolicy());
	}

	public static ExecutorService newCachedThreadPool() {
		return Executors.newCachedThreadPool();
	}

	/**
	 * Executors throws IllegalArgumentException if maxNum is 0 or less.
	 */
	public static ExecutorService newFixedThreadPool(int maxNum) {
		return Executors.newFixedThreadPool(maxNum);
	}
}
