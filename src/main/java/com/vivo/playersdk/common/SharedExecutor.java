/*
 * Lazily creates one process-wide single-thread executor named taskExecutorService, using a
 * double-checked lock so that concurrent first calls create only one, and tasks run one at a time.
 */
package com.vivo.playersdk.common;

import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.ExecutorService;

public class SharedExecutor {
    private static ExecutorService executorService;

    public SharedExecutor() {
    }

    public static ExecutorService getExecutorService() {
        if (executorService == null) {
            synchronized(SharedExecutor.class) {
                if (executorService == null) {
                    executorService = Util.newSingleThreadExecutor("taskExecutorService");
                }
            }
        }

        return executorService;
    }
}
