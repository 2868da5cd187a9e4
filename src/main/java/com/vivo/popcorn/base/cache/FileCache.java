/*
 * Keeps a cache directory's top-level children under a size limit and an age limit, doing all
 * bookkeeping on a background executor. The constructor queues a scan that deletes children idle
 * longer than the age limit and records the rest with their sizes. addFile queues a task that maps
 * the file to its top-level child, touches it and updates the running total. When the total passes
 * the limit, it deletes the least recently modified children until the total drops to the trim
 * target. Tasks run one at a time in submission order, and only they touch the entry list and
 * total.
 */
package com.vivo.popcorn.base.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件缓存
 */

public class FileCache {
    private File cacheDir;
    private long maxSizeBytes;
    private long maxAgeMillis = 1000 * 60 * 60 * 24 * 2; // default 2 days
    private long totalSize;
    /**
     * Fraction of the size limit that trimming shrinks to: with a 100 MB limit, deletion stops
     * once the total is at most 75 MB.
     */
    private float trimRatio = 0.75F; //trim ratio when optimize the cache size
    private ExecutorService executor;
    /**
     * One entry per top-level child path; equality is by path, so indexOf finds an existing entry.
     */
    private List<CacheEntry> entries;

    public FileCache(File cacheDir, long maxSizeBytes, long maxAgeMillis) {
        this.cacheDir = cacheDir;
        this.maxSizeBytes = maxSizeBytes;
        this.maxAgeMillis = maxAgeMillis;
        entries = new ArrayList<>();
        // No core threads, at most one worker and an unbounded queue, so tasks run strictly one
        // after another; an idle worker ends after 60 seconds.
        executor = new ThreadPoolExecutor(0, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Queued first, so the scan finishes before any tracking task submitted later.
        executor.submit(new ScanTask());
    }

    private void trackFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // Walk up until reaching the entry whose parent is the cache directory: for
        // cacheDir/a/b/c.ts this yields cacheDir/a. Parent strings are compared with the absolute
        // cache path, so the cache directory itself or any path outside it ends the loop at null.
        final String rootPath = cacheDir.getAbsolutePath();
        File rootFile = file;
        while (rootFile != null) {
            if (TextUtils.equals(rootFile.getParent(), rootPath)) {
                break;
            }
            rootFile = rootFile.getParentFile();
        }

        if (rootFile == null) {
            return;
        }
        // Touching makes this entry the newest, so trimming reaches it last.
        touchFile(rootFile);
        CacheEntry entry = new CacheEntry(rootFile.getAbsolutePath());
        // An existing entry swaps its old size for the refreshed one, so the total stays a sum of
        // current sizes.
        int idx = entries.indexOf(entry);
        if (idx >= 0) {
            entry = entries.get(idx);
            totalSize -= entry.getSize();
            entry.refreshSize();
            totalSize += entry.getSize();
        } else {
            entry.refreshSize();
            entries.add(entry);
            totalSize += entry.getSize();
        }

        if (totalSize <= maxSizeBytes) {
            return;
        }

        // trim cache if exceeds sizemax
        Collections.sort(entries);
        final long trimTarget = (long) (maxSizeBytes * trimRatio);
        while ((!entries.isEmpty()) && totalSize > trimTarget) {
            CacheEntry oldEntry = entries.get(0);
            // break if latest is oldest
            if (TextUtils.equals(oldEntry.path, entry.path)) {
                break;
            }
            entries.remove(0);
            FileUtils.deleteRecursively(new File(oldEntry.getPath()));
            totalSize -= oldEntry.getSize();
        }
    }

    private void touchFile(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    public void addFile(File file) {
        if (file != null && file.exists()) {
            // Only existence is checked here; the file is resolved and sized later on the worker.
            executor.submit(new TrackTask(file));
        }
    }

    private void scanExisting() {
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files == null || files.length < 1) {
            return;
        }

        // Only direct children are examined; with a two-day age limit, a child last modified three
        // days ago is deleted rather than recorded.
        totalSize = 0L;
        for (File file : files) {
            if (file == null) {
                continue;
            }
            // delete out-of-dated files.
            long idleTime = System.currentTimeMillis() - file.lastModified();
            if (idleTime > maxAgeMillis) {
                FileUtils.deleteRecursively(file);
                continue;
            }
            CacheEntry entry = new CacheEntry(file.getAbsolutePath());
            entries.add(entry);
            entry.refreshSize();
            totalSize += entry.getSize();
        }

    }

    /**
     * Identified by path; ordered by the file's last-modified time read from disk at compare time,
     * while size is cached until refreshSize.
     */
    public static class CacheEntry implements Comparable<CacheEntry> {
        private String path;
        private long size;

        @Override
        public int compareTo(CacheEntry o) {
            if (this == o) {
                return 0;
            }
            long curTime = new File(path).lastModified();
            long latestTime = new File(o.path).lastModified();
            if (curTime < latestTime) {
                return -1;
            }
            if (curTime > latestTime) {
                return 1;
            }

            return 0;
        }

        public String getPath() {
            return path;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || CacheEntry.class != o.getClass()) return false;
            CacheEntry that = (CacheEntry) o;
            return Objects.equals(path, that.path);
        }

        @Override
        public int hashCode() {

            return Objects.hash(path);
        }

        private CacheEntry(String path) {
            this.path = path;
        }

        public void refreshSize() {
            size = FileUtils.getSize(new File(path));
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * Prints any throwable, which would otherwise sit unread in the discarded Future.
     */
    private class TrackTask implements Runnable {
        private File file;

        private TrackTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                trackFile(file);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class ScanTask implements Runnable {
        @Override
        public void run() {
            try {
                scanExisting();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
