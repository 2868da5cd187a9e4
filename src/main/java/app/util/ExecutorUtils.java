/*
 * Builds three shared executors once, at class load: one that posts tasks to the main looper, a
 * general background pool whose threads run at background priority, and a serial executor that
 * feeds its own pool one task at a time. The main-thread executor reads its handler only when a
 * task is executed, so assigning the handler last in the initializer is enough.
 */
package app.util;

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

public class ExecutorUtils {
    private static final int cpuCount;
    private static final int poolSize;
    private static final BlockingQueue<Runnable> taskQueue;
    private static final Executor mainExecutor;
    private static final Executor serialExecutor;
    private static final Executor threadPoolExecutor;
    private static Handler mainHandler;

    public static Executor getSerialExecutor() {
        return serialExecutor;
    }

    public static Executor getMainExecutor() {
        return mainExecutor;
    }

    public static Executor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        // Core size is the CPU count minus one, clamped to 2..4: 8 CPUs give min(7,4)=4, and 2
        // CPUs give min(1,4)=1, then max(2,1)=2.
        poolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        taskQueue = new LinkedBlockingQueue<>(10);
        mainExecutor = new MainThreadExecutor();
        serialExecutor = new SerialExecutor();
        // With the 10-slot queue, threads beyond the core size start only once the queue is full,
        // and idle extra threads exit after 1 second. When 128 threads are busy and the queue is
        // full, the oldest queued task is discarded to make room for the new one.
        threadPoolExecutor = new ThreadPoolExecutor(poolSize, 128, 1L,
                TimeUnit.SECONDS, taskQueue, new PriorityThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }

    private static class PriorityThread extends Thread {
        PriorityThread(Runnable runnable) {
            super(runnable, "sample_app_async_executor");
        }

        @Override
        public void run() {
            // The one-argument setThreadPriority acts on the calling thread, so it must run inside
            // run() rather than in the factory.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    private static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            return new PriorityThread(runnable);
        }
    }

    // Runs submitted tasks one after another on a shared pool.
    private static class SerialExecutor implements Executor {

        private static final ThreadFactory threadFactory =
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "sample_app_serial_executor" + counter.getAndIncrement());
                        return thread;
                    }
                };

        /**
         * Guarded by this executor's monitor; active is the task handed to the pool, and it
         * becomes null once the deque drains.
         */
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        public static final Executor executor;

        static {
            // Uses its own queue, separate from the general pool's taskQueue, so neither executor
            // takes or drops the other's tasks.
            ThreadPoolExecutor threadPoolExecutor =
                    new ThreadPoolExecutor(poolSize, 128, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), threadFactory);
            // Core threads may also end after 30 idle seconds; with an unbounded queue this pool
            // never grows past its core size.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
            executor = threadPoolExecutor;
        }

        @Override
        public synchronized void execute(final Runnable r) {
            // Wrapping makes each task poll the next one when it finishes or throws, so at most
            // one task runs at a time.
            tasks.offer(
                    new Runnable() {
                        public void run() {
                            try {
                                r.run();
                            } finally {
                                scheduleNext();
                            }
                        }
                    });
            // The chain starts only when nothing is in flight; otherwise the running task's
            // finally block reaches this one.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }
}
