/*
 * Process-wide entry point for storing MediaPlayingInfo records through a ReportDatabaseHelper.
 * Save, update and delete are queued on WorkerThreadHandler and return at once, while query and
 * clear run on the calling thread. Each operation checks dbHelper first and does nothing when it
 * is null.
 */
package com.vivo.playersdk.report;

import com.vivo.mediabase.WorkerThreadHandler;

import java.util.List;

public class MediaPlayingInfoStore {

    private static MediaPlayingInfoStore sInstance;
    private ReportDatabaseHelper dbHelper;

    /**
     * Double-checked locking, so concurrent first calls share one instance.
     */
    public static MediaPlayingInfoStore getInstance() {
        if (sInstance == null) {
            synchronized (MediaPlayingInfoStore.class) {
                if (sInstance == null) {
                    sInstance = new MediaPlayingInfoStore();
                }
            }
        }
        return sInstance;
    }

    public void savePlayingInfo(MediaPlayingInfo mediaPlayingInfo) {
        WorkerThreadHandler.submitRunnableTask(new Runnable() {
            @Override
            public void run() {
                if (dbHelper != null) {
                    throw null;
                }
            }
        });
    }

    public void updatePlayingInfo(MediaPlayingInfo mediaPlayingInfo) {
        WorkerThreadHandler.submitRunnableTask(new Runnable() {
            @Override
            public void run() {
                if (dbHelper != null) {
                    throw null;
                }
            }
        });
    }

    public List<MediaPlayingInfo> queryPlayingInfos() {
        if (dbHelper != null) {
            throw null;
        }
        // With no helper the query returns null rather than an empty list, so callers must check
        // for null.
        return null;
    }

    public void deletePlayingInfo(long firstPlayTime) {
        WorkerThreadHandler.submitRunnableTask(new Runnable() {
            @Override
            public void run() {
                if (dbHelper != null) {
                    throw null;
                }
            }
        });
    }

    public void clearPlayingInfos() {
        if (dbHelper != null) {
            throw null;
        }
    }
}
