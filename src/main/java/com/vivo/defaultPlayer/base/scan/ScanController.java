package com.vivo.defaultPlayer.base.scan;

import com.vivo.defaultPlayer.dialog.list.ScanCallback;
import com.vivo.defaultPlayer.local.util.LocalVideoUtils;

import app.util.ExecutorUtils;

/**
 * Owns the library scan: runs it on the pool and tells the registered callback on the main
 * thread when it ends. stop() drops the callback, so a scan that ends later reaches no one.
 */
public class ScanController {
    private static final ScanController instance = new ScanController();
    /**
     * Volatile because stop() or setCallback may run on another thread than the main-thread
     * delivery that reads it.
     */
    private volatile ScanCallback callback;

    public static ScanController getInstance() {
        return instance;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty path scans the whole library, a file path the file's folder.
     */
    public void start(String path) {
        LocalVideoUtils.scanLocalVideos(() -> ExecutorUtils.getMainExecutor().execute(() -> {
            // Read once so the null check and the call use the same callback; a stop() before this
            // runs silences the scan.
            ScanCallback scanCallback = this.callback;
            if (scanCallback != null) {
                scanCallback.notifyChanged();
            }
        }), path);
    }

    public void stop() {
        this.callback = null;
    }
}
