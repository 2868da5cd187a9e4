/*
 * Reads rows from a content provider and turns each into an object through the subclass's
 * extractData. The synchronous find runs the query and walks the cursor. The asynchronous find
 * packs its arguments into an AsyncTaskFindInfo and runs a GetDataAsyncTask on a shared static
 * pool. That task's background step calls the synchronous find and then the callback's
 * processData, and its main-thread step hands the list to the callback's getData.
 */
package com.vivo.playengine.engine.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseProvider<T> {

    private static final String TAG = "BaseProvider";

    /**
     * 根据uri去查询对应媒体数据库中的相关信息.
     */
    protected List<T> find(Context context, Uri findVideoUri, String[] projection, String selection, String[] selectionArgs,
                           String sortOrder) {
        // Returns null when the context or resolver is missing, the cursor is null or has no rows,
        // or the query throws; otherwise returns a list, which is empty if extractData rejected
        // every row.
        Cursor cursor = null;
        List<T> result = null;
        if (context == null) {
            return result;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                return result;
            }
            cursor = cr.query(findVideoUri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                if (!cursor.isClosed() && cursor.moveToFirst()) {
                    result = new ArrayList<>();
                    do {
                        // A null from extractData skips that row instead of ending the walk.
                        T data = extractData(context, cursor);
                        if (data != null) {
                            result.add(data);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            BBKLog.e(TAG, "ex = " + ex);
            return null;
        } finally {
            // Runs on every exit, including the exception return, so an opened cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 32;
    private static final int KEEP_ALIVE = 1;

    /**
     * Bounded at 10 entries, so threads above the 3 core ones start only when it is full: with 3
     * running and 10 waiting, the next task starts a fourth thread. Once 32 run and 10 wait,
     * DiscardOldestPolicy drops the oldest waiting task, and its callback never fires.
     */
    private static final BlockingQueue<Runnable> mPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, mPoolWorkQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * 查询数据.
     */
    protected void find(Context context, Uri findVideoUri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder, ListDataCallBack listDataCallBack) {
        AsyncTaskFindInfo asyncTaskFindInfo = new AsyncTaskFindInfo();
        asyncTaskFindInfo.context = context;
        asyncTaskFindInfo.projection = projection;
        asyncTaskFindInfo.selection = selection;
        asyncTaskFindInfo.selectionArgs = selectionArgs;
        asyncTaskFindInfo.sortOrder = sortOrder;
        asyncTaskFindInfo.uri = findVideoUri;
        // The task reads the info object passed to its constructor; the copy passed to
        // executeOnExecutor is ignored by doInBackground.
        new GetDataAsyncTask<>(asyncTaskFindInfo, listDataCallBack).executeOnExecutor(THREAD_POOL_EXECUTOR, asyncTaskFindInfo);
    }

    /**
     * Called once per row with the cursor already on that row; moving the cursor here would change
     * which rows find visits.
     */
    abstract T extractData(Context context, Cursor cursor);

    /**
     * An inner class so it can call the enclosing find; its T is separate from the provider's T,
     * hence the raw casts below.
     */
    public class GetDataAsyncTask<T> extends AsyncTask<AsyncTaskFindInfo, Void, List<T>> {

        private ListDataCallBack mListDataCallBack;
        private List<T> mDataList;
        private AsyncTaskFindInfo mAsyncTaskFindInfo;
        private SelectionInterface mSelectionInterface;

        public GetDataAsyncTask(AsyncTaskFindInfo asyncTaskFindInfo, SelectionInterface selectionInterface,
                                ListDataCallBack listDataCallBack) {
            mListDataCallBack = listDataCallBack;
            mAsyncTaskFindInfo = asyncTaskFindInfo;
            mSelectionInterface = selectionInterface;
        }

        GetDataAsyncTask(AsyncTaskFindInfo asyncTaskFindInfo, ListDataCallBack listDataCallBack) {
            mListDataCallBack = listDataCallBack;
            mAsyncTaskFindInfo = asyncTaskFindInfo;
            mSelectionInterface = null;
        }

        @Override
        protected List<T> doInBackground(AsyncTaskFindInfo... params) {
            if (mAsyncTaskFindInfo != null) {
                // Only an unset selection is filled from the SelectionInterface, and the value is
                // written back into the shared info object.
                if (mAsyncTaskFindInfo.selection == null && mSelectionInterface != null) {
                    mAsyncTaskFindInfo.selection = mSelectionInterface.initSelection();
                }
                mDataList = (List) find(mAsyncTaskFindInfo.context, mAsyncTaskFindInfo.uri, mAsyncTaskFindInfo.projection,
                        mAsyncTaskFindInfo.selection, mAsyncTaskFindInfo.selectionArgs, mAsyncTaskFindInfo.sortOrder);
                // Runs on the background thread and receives null when the query failed or found
                // no rows.
                mDataList = (List<T>) mListDataCallBack.processData(mDataList);
            }
            return mDataList;
        }

        @Override
        protected void onPostExecute(List<T> videoPaths) {
            super.onPostExecute(videoPaths);
            // Delivers on the main thread the same list doInBackground stored, so getData may
            // receive null.
            mListDataCallBack.getData(mDataList);
        }
    }

}
