// Stand-in for the gloomyer threadppl library (not served): called members only.
package com.gloomyer.threadppl;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared pool for background tasks. Each task gets a thread while fewer than MAX_THREADS run (callers hand it
 * long loops: the IM connection, player progress); beyond that tasks wait in a queue, the lowest priority
 * number first and in order of arrival within one priority. Idle threads end after a minute.
 */
public class ThreadPool {

    private static final int MAX_THREADS = 32;
    private static final int DEFAULT_PRIORITY = 5;

    private static volatile ThreadPool instance;

    private final ThreadPoolExecutor mExecutor;
    private final AtomicLong mSequence = new AtomicLong();

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public static ThreadPool get() {
        return getInstance();
    }

    private ThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        mExecutor = new ThreadPoolExecutor(MAX_THREADS, MAX_THREADS, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), factory);
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable runnable) {
        execute(DEFAULT_PRIORITY, runnable);
    }

    public void execute(int priority, Runnable runnable) {
        mExecutor.execute(new Task(priority, mSequence.getAndIncrement(), runnable));
    }

    private static class Task implements Runnable, Comparable<Task> {
        final int priority;
        final long sequence;
        final Runnable runnable;

        Task(int priority, long sequence, Runnable runnable) {
            this.priority = priority;
            this.sequence = sequence;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Task other) {
            if (priority != other.priority) {
                return priority < other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
