/*
 * Runs a ContentResolver query and turns each cursor row into an item through the subclass's
 * buildItem, keeping the non-null results in cursor order. Subclasses call query with their own
 * URI, projection, selection and sort order. Once a cursor has been obtained it is closed on every
 * exit from query. The class also holds a static thread pool with a bounded queue.
 */
package com.vivo.video.player.localvideo.item;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.video.player.localvideo.VideoFileUtil;

import e.b.c.a.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据库游标查询基类
 */
public abstract class BaseCursorProvider<T> {

    /**
     * Holds at most 10 waiting tasks, shared by every subclass because it is static.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    private static final int CORE_POOL_EXECUTOR_COUNT = 3;

    private static final int MAXIMUM_POOL_EXECUTOR_COUNT = 4 * 8;

    private static final long KEEP_ALIVE_TIME = 1;

    /**
     * Keeps 3 core threads. Extra threads, up to 32, start only once the 10-slot queue is full,
     * and an idle extra thread ends after 1 second. When all 32 threads are busy and the queue is
     * full, the oldest queued task is dropped to make room.
     */
    private static final ThreadPoolExecutor DB_CACHED_THREAD_POOL = new ThreadPoolExecutor(
            CORE_POOL_EXECUTOR_COUNT,
            MAXIMUM_POOL_EXECUTOR_COUNT,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            workQueue,
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Returns null when the context or resolver is null, when the cursor is null or has no rows,
     * or when the query throws. An empty list comes back only when rows exist but buildItem
     * returned null for every one of them.
     */
    protected List<T> query(Context c, Uri uri, String[] projection,
                            String selection, String[] selectionArgs, String sortOrder) {
        if (c == null) {
            VideoFileUtil.closeQuietly(null);
            return null;
        }

        Cursor cursor = null;
        try {
            ContentResolver resolver = c.getContentResolver();
            if (resolver != null) {
                cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
                if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                    List<T> list = new ArrayList<T>();
                    do {
                        T item = buildItem(c, cursor);
                        if (item != null) {
                            list.add(item);
                        }
                    } while (cursor.moveToNext());
                    return list;
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            // An exception from the query or from buildItem is logged and the result is null, not
            // a partial list.
            Logger.logError("BaseProvider", "ex = " + ex);
        } finally {
            VideoFileUtil.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Called once per row with the cursor already on that row; returning null skips the row. It is
     * package-private, so only subclasses in this package can implement it.
     */
    abstract T buildItem(Context c, Cursor cursor);

}
