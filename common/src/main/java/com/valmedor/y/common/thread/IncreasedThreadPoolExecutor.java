package com.valmedor.y.common.thread;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool that grows before it queues: while fewer than maximumPoolSize threads run and none
 * is idle, a task starts a new thread; only when maximumPoolSize threads are busy does it wait in
 * the queue, and when that is full the handler is called. Threads above the core end after
 * keepAliveTime idle.
 */
public class IncreasedThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * Tasks handed to execute and not yet finished. More of them than threads means no thread is
	 * idle.
	 */
	private final AtomicInteger submitted = new AtomicInteger();

	private final IncreasedRejectedExecutionHandler handler;

	/**
	 * multiple only sizes the bounded queue that ThreadPoolUtl passes in.
	 */
	public IncreasedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, int multiple, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, IncreasedRejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new IncreasedQueue(workQueue), new IncreasedRejected());
		this.handler = handler;
		((IncreasedQueue) getQueue()).executor = this;
	}

	@Override
	public void execute(Runnable command) {
		submitted.incrementAndGet();
		try {
			super.execute(command);
		} catch (RuntimeException e) {
			submitted.decrementAndGet();
			throw e;
		}
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		submitted.decrementAndGet();
	}

	/**
	 * Refuses a task while the pool can still grow and has no idle thread, so that the executor
	 * starts a thread for it; otherwise the caller's queue takes it.
	 */
	private static class IncreasedQueue extends AbstractQueue<Runnable> implements BlockingQueue<Runnable> {

		private final BlockingQueue<Runnable> queue;

		private IncreasedThreadPoolExecutor executor;

		IncreasedQueue(BlockingQueue<Runnable> queue) {
			this.queue = queue;
		}

		@Override
		public boolean offer(Runnable r) {
			int poolSize = executor.getPoolSize();
			if (poolSize < executor.getMaximumPoolSize() && executor.submitted.get() > poolSize) {
				return false;
			}
			return queue.offer(r);
		}

		@Override
		public void put(Runnable r) throws InterruptedException {
			queue.put(r);
		}

		@Override
		public boolean offer(Runnable r, long timeout, TimeUnit unit) throws InterruptedException {
			return queue.offer(r, timeout, unit);
		}

		@Override
		public Runnable take() throws InterruptedException {
			return queue.take();
		}

		@Override
		public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
			return queue.poll(timeout, unit);
		}

		@Override
		public Runnable poll() {
			return queue.poll();
		}

		@Override
		public Runnable peek() {
			return queue.peek();
		}

		@Override
		public int remainingCapacity() {
			return queue.remainingCapacity();
		}

		@Override
		public int drainTo(Collection<? super Runnable> c) {
			return queue.drainTo(c);
		}

		@Override
		public int drainTo(Collection<? super Runnable> c, int maxElements) {
			return queue.drainTo(c, maxElements);
		}

		@Override
		public Iterator<Runnable> iterator() {
			return queue.iterator();
		}

		@Override
		public int size() {
			return queue.size();
		}
	}

	/**
	 * Reached when the pool could not grow: a task that lost the race for the last thread is
	 * queued, and a full queue or a shut-down pool goes to the caller's handler.
	 */
	private static class IncreasedRejected implements RejectedExecutionHandler {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			IncreasedThreadPoolExecutor increased = (IncreasedThreadPoolExecutor) executor;
			if (increased.isShutdown() || !((IncreasedQueue) increased.getQueue()).queue.offer(r)) {
				increased.handler.rejectedExecution(r, increased);
			}
		}
	}
}
