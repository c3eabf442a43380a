/*
 * Wraps a ThreadPoolExecutor that is built on the first execute and rebuilt after shutdown, so one
 * instance can be stopped and reused. Creation, submission and shutdown all lock on the
 * TaskExecutor class, a lock shared by every instance.
 */
package com.torrono.tv.lib.utils.download;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ThreadPoolExecutor executor;

    private int corePoolSize;
    private int maxPoolSize;

    public TaskExecutor(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }

    /**
     * Builds a new pool when none exists or the old one has been shut down. Because the queue is
     * unbounded, tasks wait once corePoolSize threads are busy, and the 3000 ms keep-alive applies
     * only to threads above the core count. DiscardPolicy drops any rejected task silently.
     */
    private void ensureExecutor() {
        if ((executor == null || executor.isShutdown() || executor.isTerminated())) {
            synchronized (TaskExecutor.class) {
                if ((executor == null || executor.isShutdown() || executor.isTerminated())) {
                    long keepAliveTime = 3000;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<Runnable>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, deque, threadFactory, handler);
                }
            }
        }
    }

    public void execute(Runnable runnable) {
        synchronized (TaskExecutor.class) {
            ensureExecutor();
            executor.execute(runnable);
        }
    }

    /**
     * shutdownNow interrupts running tasks and discards queued ones. Nulling the field lets the
     * next execute build a fresh pool.
     */
    public void shutdown() {
        synchronized (TaskExecutor.class) {
        if (executor != null && !executor.isShutdown()
                && !executor.isTerminating()
                && !executor.isTerminated()
                ) {
            executor.shutdownNow();
            executor = null;
        }
        }
    }

}
