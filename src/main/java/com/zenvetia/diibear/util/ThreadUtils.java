package com.zenvetia.diibear.util;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池：压缩、下载、保存图片等耗时任务在这里执行，不占用主线程。
 * Up to {@link #POOL_SIZE} tasks run at once; more wait in order. Each submitted task is
 * remembered until it ends, so {@link #cancelAll()} can stop the ones still queued or running
 * (running ones are interrupted, which stops a download blocked on I/O or checking
 * Thread.interrupted()).
 */
public class ThreadUtils {

    /**
     * Between 2 and 4 threads; for example, 8 cores give 4 and 1 core gives 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static final AtomicInteger threadCount = new AtomicInteger();

    /**
     * A fixed pool has an unbounded queue, so extra tasks wait instead of being rejected.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "diibear-worker-" + threadCount.incrementAndGet());
            // Daemon threads never keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * A concurrent set, because done() removes tasks from worker threads while cancelAll iterates.
     */
    private static final Set<Future<?>> tasks = ConcurrentHashMap.newKeySet();

    /**
     * Runs the task on a worker thread.
     */
    public static void execute(final Runnable runnable) {
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    LogUtil.e("ThreadUtils", "task failed: " + e);
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected void done() {
                // done() runs on success, failure and cancel alike, so the set holds only
                // unfinished tasks.
                tasks.remove(this);
            }
        };
        // The task is added before it is queued, so a task that finishes at once still removes
        // itself afterwards.
        tasks.add(task);
        executor.execute(task);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Cancels every task submitted through this class that has not finished.
     */
    public static void cancelAll() {
        Iterator<Future<?>> it = tasks.iterator();
        while (it.hasNext()) {
            // A queued task that is cancelled never starts, and a running one is interrupted. If
            // done() has already removed the task, the second removal does nothing.
            it.next().cancel(true);
            it.remove();
        }
    }
}
