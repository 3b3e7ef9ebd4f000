/*
 * Checks ThreadPoolUtl pool factories. An increasing pool must add threads before it queues tasks,
 * and the blocked pools must make execute wait for room instead of rejecting, with no task lost.
 * Tasks block on a latch, so the test decides when threads are busy and when they are freed. The
 * last test covers the shared single-instance pools, fixed and cached pools, and ThreadUtl.sleep.
 */
package com.valmedor.y.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valmedor.y.common.thread.ThreadPoolUtl;
import com.valmedor.y.common.thread.ThreadUtl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Thread pools.
 */
public class ThreadPoolTest {

	@Test
	public void increasedPoolGrowsBeforeQueueing() throws Exception {
		ExecutorService pool = ThreadPoolUtl.newIncreasedThreadPool(1, 3, 5);
		final CountDownLatch started = new CountDownLatch(3);
		final CountDownLatch release = new CountDownLatch(1);
		// All three tasks block on release, so all three can start only if the pool has added
		// threads rather than queueing the second and third behind the first.
		for (int i = 0; i < 3; i++) {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					started.countDown();
					try {
						release.await();
					} catch (InterruptedException e) {
					}
				}
			});
		}
		assertTrue(started.await(5, TimeUnit.SECONDS));
		release.countDown();
		pool.shutdown();
		assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
	}

	/**
	 * With one thread and one queue place, the first task runs and the second waits in the queue,
	 * so the submitter's first execute must block until release frees room; all 2 + 4 = 6 tasks
	 * must then run.
	 */
	private void submitterWaitsAndNoTaskIsLost(ExecutorService pool) throws Exception {
		final AtomicInteger ran = new AtomicInteger();
		final CountDownLatch release = new CountDownLatch(1);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
				ran.incrementAndGet();
			}
		};
		pool.execute(task);
		pool.execute(task);
		Thread submitter = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 4; i++) {
					pool.execute(task);
				}
			}
		});
		submitter.start();
		// If the submitter is still alive after 300 ms, its execute is blocked.
		submitter.join(300);
		assertTrue("one thread and one queue place: the third task must wait", submitter.isAlive());
		// Releasing the held tasks frees the thread and the queue place, so the submitter's
		// remaining tasks go through.
		release.countDown();
		submitter.join(5000);
		pool.shutdown();
		assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
		assertEquals(6, ran.get());
		// After shutdown, execute must throw RejectedExecutionException; returning passes, and
		// falling through fails.
		try {
			pool.execute(task);
		} catch (RejectedExecutionException e) {
			return;
		}
		throw new AssertionError("a shut-down pool must reject");
	}

	@Test
	public void increasedBlockedPool() throws Exception {
		submitterWaitsAndNoTaskIsLost(ThreadPoolUtl.newIncreasedBlockedThreadPool(1, 1, 1));
	}

	@Test
	public void blockedPool() throws Exception {
		submitterWaitsAndNoTaskIsLost(ThreadPoolUtl.newBlockedThreadPool(1, 1, 1));
	}

	@Test
	public void otherPools() throws Exception {
		// Each getter returns the same instance on every call.
		assertSame(ThreadPoolUtl.getEventSingleInstanse(), ThreadPoolUtl.getEventSingleInstanse());
		assertSame(ThreadPoolUtl.getCycleSingleInstanse(), ThreadPoolUtl.getCycleSingleInstanse());
		assertEquals("x", ThreadPoolUtl.getEventSingleInstanse().submit(() -> "x").get());
		assertEquals(1, (int) ThreadPoolUtl.newFixedThreadPool(1).submit(() -> 1).get());
		assertEquals(2, (int) ThreadPoolUtl.newCachedThreadPool().submit(() -> 2).get());
		long start = System.nanoTime();
		ThreadUtl.sleep(30);
		// 30 ms is 30,000,000 ns.
		assertTrue(System.nanoTime() - start >= 30000000L);
	}
}
