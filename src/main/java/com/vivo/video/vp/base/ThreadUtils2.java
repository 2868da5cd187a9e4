/*
 * Holds a main-thread Handler and executor types for background work. MainThreadExecutor posts
 * onto MAIN_HANDLER, PriorityThreadFactory makes threads that run at default priority, and
 * SerialExecutor runs submitted tasks one at a time on a shared pool, queuing each one and
 * starting the next when the previous finishes.
 */
package com.vivo.video.vp.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils2 {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 8 processors this gives 17 core threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Holds at most 10 waiting tasks, and every pool built here shares this one queue.
     */
    private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue(10); // 阻塞队列
    // 更新UI Handler
    private static final Handler MAIN_HANDLER;

    static {
        new MainThreadExecutor();
        new SerialExecutor();
        // 异步任务执行样式
        new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                1, TimeUnit.SECONDS, POOL_QUEUE, new PriorityThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        PriorityThreadFactory() {
        }

        public Thread newThread(Runnable r) {
            return new ThreadUtils2.PriorityThread(r);
        }
    }

    private static class PriorityThread extends Thread {
        PriorityThread(Runnable r) {
            super(r, "ugc_async_executor");
        }

        public void run() {
            // Priority 0 is the default thread priority; it is set from inside the worker because
            // setThreadPriority acts on the calling thread.
            Process.setThreadPriority(0);
            super.run();
        }
    }

    private static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        public void execute(Runnable command) {
            ThreadUtils2.MAIN_HANDLER.post(command);
        }
    }

    private static class SerialExecutor implements Executor {
        private static final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "ugc_serial_executor" + this.threadCounter.getAndIncrement());
            }
        };
        public static final Executor serialPool;

        static {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(ThreadUtils2.CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 30L,
                    TimeUnit.SECONDS, POOL_QUEUE, threadFactory);
            // Lets even core threads end after 30 idle seconds.
            executor.allowCoreThreadTimeOut(true);
            serialPool = executor;
        }

        final ArrayDeque<Runnable> tasks = new ArrayDeque();
        Runnable activeTask;

        private SerialExecutor() {
        }

        public synchronized void execute(final Runnable command) {
            // Each task is wrapped so that finishing it, normally or by an exception, schedules
            // the next one.
            this.tasks.offer(() -> {
                try {
                    command.run();
                } finally {
                    this.scheduleNext();
                }
            });
            // Starts the chain only when nothing is running; otherwise the running task's wrapper
            // picks this task up later.
            if (this.activeTask == null) {
                this.scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            // activeTask becomes null once the deque is empty, so the next execute call restarts
            // the chain.
            if ((this.activeTask = this.tasks.poll()) != null) {
                serialPool.execute(this.activeTask);
            }
        }
    }
}
