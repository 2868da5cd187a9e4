/*
 * Translates lifecycle callbacks from a Fetchable into calls on the TaskListener of one player,
 * always passing the same CacheTask record. onStart2 creates that record the first time it runs,
 * and every other callback returns early until then. Each callback updates some fields on the
 * record, calls refresh() on it, and hands it to the listener found through PlayerService by
 * playerId. onResume, onPrepare and onStart2 all report through onStart. setFiles has to be called
 * before the first onStart2, because the files are copied into the record only when it is created.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheTask;
import com.vivo.popcorn.export.proxycache.TaskListener;
import com.vivo.popcorn.proxy.RequestUtils;

class CacheEventDispatcher<T extends Fetchable> implements CacheListener<T> {

    /**
     * The fetchable given at construction. getProtocol and getAvailable read from it, not from the
     * task passed to each callback.
     */
    private T task;
    /**
     * The single CacheTask reported to the listener. It stays null until onStart2, so it also
     * serves as the started check in every other callback.
     */
    private CacheTask listener;
    private Files files;
    private String playerId;

    public CacheEventDispatcher(T fetchable, String playerId) {
        this.task = fetchable;
        this.playerId = playerId;
    }

    @Override
    public void onError(T task, StateDetail error) {
        if (listener == null) {
            return;
        }
        // The listener is looked up again on every event and is not kept in a field.
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        ck.setState(error);
        ls.onError(ck);
    }

    @Override
    public void onFinish(T task) {
        if (listener == null) {
            return;
        }
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        ls.onFinish(ck);
    }

    @Override
    public void onResume(T task) {
        if (listener == null) {
            return;
        }
        // A resumed task can already hold bytes, so the offset is the data source's available
        // count. It is -1 when the constructor's task or its data source is null.
        listener.setOffset(getAvailable());
        listener.setProtocol(getProtocol());
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        ls.onStart(ck);
    }

    @Override
    public void onStart2(T task) {
        //只在首次启动时创建CacheTask
        if (listener == null) {
            // Built from the callback's task: its fetched segment, its time since last read, and
            // the cache key, app id, transfer params and preload flag taken from its extras.
            listener = new CacheTask();
            listener.setFiles(files);
            listener.setTransferDuration(task.elapsedSinceRead());
            listener.setCacheSegment(task.getFetched());
            listener.setCacheKey(RequestUtils.getCacheKey(task.getExtras()));
            listener.setAppId(RequestUtils.getAppId(task.getExtras()));
            listener.setExtras(RequestUtils.getTransParams(task.getExtras()));
            listener.setPrefetch(RequestUtils.isPreload(task.getExtras()));
        }
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        ls.onStart(ck);
    }

    @Override
    public void onSuccess(T task) {
        if (listener == null) {
            return;
        }
        CacheTask ct = listener;
        ct.setCacheSegment(task.getFetched());
        ct.setExpectedSize(task.getExpectedSize());
        ct.setTransferDuration(task.elapsedSinceRead());
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        ls.onSuccess(ck);
    }

    @Override
    public void onStop(T task) {
        if (listener == null) {
            return;
        }
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        ls.onStop(ck);
    }

    @Override
    public void onProgress(T task) {
        if (listener == null) {
            return;
        }
        CacheTask ct = listener;
        // The old cache segment is saved as the prefetch segment before being replaced, so the
        // report carries both the previous and the current progress.
        ct.setPrefetchSegment(ct.getCacheSegment());

        listener.setCacheSegment(task.getFetched());
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        CacheTask ck = listener;
        ck.refresh();
        // The cache segment is set again after refresh so the report holds the task's latest
        // fetched value.
        ck.setCacheSegment(task.getFetched());
        ls.onProgressChanged(ck);
    }

    @Override
    public void onPrepare(T task) {
        if (listener == null) {
            return;
        }
        // The URL comes from the callback's task, not from the constructor's task, and is then
        // reported through onStart again.
        listener.setUrl(task.getDataSource().info().url());
        CacheTask ck = listener;
        ck.refresh();
        TaskListener ls = PlayerService.get(playerId).listeners().getListener();
        ls.onStart(ck);
    }

    protected String getProtocol() {
        return task != null && task.getDataSource() != null ? task.getDataSource().info().protocol() : null;
    }

    public void setFiles(Files files) {
        this.files = files;
    }

    protected long getAvailable() {
        return task != null && task.getDataSource() != null ? task.getDataSource().info().available() : -1L;
    }
}
