package com.vivo.mediabase;

import app.util.ExecutorUtils;

/**
 * Runs tasks off the caller's thread: on the app's shared worker pool, or posted to the main
 * looper.
 */
public class WorkerThreadHandler {

    public static void submitRunnableTask(Runnable task) {
        ExecutorUtils.getThreadPoolExecutor().execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        ExecutorUtils.getMainExecutor().execute(task);
    }
}
