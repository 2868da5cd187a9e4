/*
 * Picks which items of a list to preload as the user scrolls. When a position is exposed, the
 * resource list is fetched from the control on first need, and on a downward move a window of up
 * to mSize items starting at that position is walked. A resource with a non-empty uuid is
 * preloaded only when mHit.b returns null for its uuid, and the uuid is then recorded with mHit.a.
 * Preloading runs the resource's validity check; its callback pre-connects to the address host and
 * queues a task with the context's cache control. exposedDataChanged drops the fetched list so the
 * next exposure fetches it again.
 */
package com.vivo.playengine.preload;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.playengine.engine.provider.IPlayerContextProvider;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.PlayContext;

import d.d.e_2;

import java.util.List;

public class CacheSlidingWindow {

    public static final int START = 0;
    public static final int LIMIT_FINISH = 1;
    public static final int CANCEL = 2;
    public static final int ERROR = 3;
    /**
     * Serves two roles: fetchPos returns it for "not found", and exposedDataChanged treats it as
     * "position unchanged, expose the last one again".
     */
    public static final int NEGATIVE_ONE = -1;
    private static final String TAG = "CacheSlidingWindow";

    /**
     * Supplies the list the window walks; a null result makes exposedItem log and stop without
     * preloading.
     */
    public interface CacheSlidingWindowControl<T extends CacheResource> {
        List<T> fetchResources();
    }

    public interface Callback<T> {
        void callback(T resource);
    }

    public static final int DEFAULT_CACHE_SIZE = 5;

    private CacheSlidingWindowControl mControl;

    private List<CacheResource> mCacheResources;

    /**
     * Window length: exposing position p preloads p to p+mSize-1, clipped to the list size; zero
     * preloads nothing.
     */
    private int mSize;

    /**
     * Compared against the next exposed position to tell a downward move from an upward one; reset
     * sets it back to 0.
     */
    private int mLastExposedPosition;

    /**
     * cacheIfNotHit treats a null result from mHit.b(uuid) as a uuid not yet handled.
     */
    private e_2<String, Boolean> mHit = new e_2<>(20);

    public CacheSlidingWindow(CacheSlidingWindowControl control) {
        this(control, DEFAULT_CACHE_SIZE);
    }

    /**
     * Negative sizes are rejected; zero is accepted and turns window preloading off.
     */
    public CacheSlidingWindow(CacheSlidingWindowControl control, int cacheSize) {
        this.mControl = control;
        mSize = cacheSize;
        if (mSize < 0){
            throw new IllegalArgumentException("size param invalid!");
        }
    }

    public void exposedDataChanged() {
        // -2 is not NEGATIVE_ONE, so this only resets and preloads nothing until the next
        // exposure.
        exposedDataChanged(-2);
    }

    /**
     * The old position is saved before reset clears it. With NEGATIVE_ONE and a last position of
     * 7, reset sets it to 0, then exposedItem(7) fetches the list again and sees 7 > 0, so the
     * window 7..11 is walked again; uuids already recorded in mHit are skipped.
     */
    public void exposedDataChanged(int exposedPosition) {
        int lastExposedPosition = mLastExposedPosition;
        reset();
        if (exposedPosition == NEGATIVE_ONE) {
            BBKLog.d(TAG, "exposedDataChanged by POSITION_UNCHANGED");
            exposedItem(lastExposedPosition);
        }
    }

    /**
     * Empty or unknown uuids do nothing, since fetchPos returns NEGATIVE_ONE for them.
     */
    public void exposedItem(String uuid){
        int position = fetchPos(uuid);
        if (position != NEGATIVE_ONE){
            exposedItem(position);
        }
    }

    public void exposedItem(int pos) {
        BBKLog.d(TAG, "exposed item position:" + pos + ", this:" + this);
        int lastExposedPosition = mLastExposedPosition;
        // The position is stored before the null checks, so the next call compares against it even
        // when fetching fails.
        mLastExposedPosition = pos;
        if (mControl == null){
            return;
        }
        if (mCacheResources == null) {
            mCacheResources = mControl.fetchResources();
            if (mCacheResources == null) {
                BBKLog.w(TAG, "fetch data empty");
                return;
            }
            BBKLog.d(TAG, "fetch data size:" + mCacheResources.size() + ",this:" + this);
        }
        // Moving from 3 to 4 preloads from 4; returning to a smaller or the same nonzero position
        // goes to the no-op upward path. Position 0 after a reset counts as downward, so the first
        // screen is preloaded.
        if (pos > lastExposedPosition || (pos == 0 && lastExposedPosition == 0)) {
            moveDownCacheWindow(pos);
        } else {
            moveUpCacheWindow();
        }
    }

    private void moveUpCacheWindow() {
        //no-op
    }

    /**
     * With 6 items, position 3 and mSize 5, endPos is 8, clipped to 6, so items 3, 4 and 5 are
     * checked; a position at or past the end does nothing.
     */
    private void moveDownCacheWindow(int exposedPosition) {
        if (mCacheResources == null){
            return;
        }
        int size = mCacheResources.size();
        int endPos = exposedPosition + mSize;
        if (size <= exposedPosition) {
            return;
        }
        if (endPos > size) {
            endPos = size;
        }
        for (int i = exposedPosition; i < endPos; i++) {
            CacheResource resource = mCacheResources.get(i);
            cacheIfNotHit(i, resource);
        }
    }

    private void reset() {
        BBKLog.d(TAG, "reset data");
        mCacheResources = null;
        mLastExposedPosition = 0;
    }

    /**
     * Null resources and empty uuids are logged and skipped. The uuid is recorded with mHit.a
     * before canCache is checked, so the record is made whether or not a preload starts.
     */
    private void cacheIfNotHit(int pos, CacheResource resource) {
        if (resource == null) {
            BBKLog.e(TAG, "resource is null");
            return;
        }
        String uuid = resource.uuid();
        if (TextUtils.isEmpty(uuid)) {
            BBKLog.e(TAG, "uuid is empty for resource:" + resource);
            return;
        }
        if (mHit.b(uuid) == null) {
            mHit.a(uuid, Boolean.TRUE);
            if (resource.canCache()) {
                preloadResource(pos, resource);
            }
        }
    }

    private static void preloadResource(int pos, CacheResource resource) {
        if (TextUtils.isEmpty(resource.uuid())){
            return;
        }
        // The final step runs only if the resource invokes the callback; the default checkValid
        // does so at once on the same thread. The original resource, not the one passed back, is
        // what gets queued.
        resource.checkValid(checkedResource -> preloadResourceFinal(pos, resource));
    }

    /**
     * Preloads one resource directly, bypassing the window and the mHit record; 0 only appears in
     * the log.
     */
    public static void preloadCacheResource(CacheResource resource) {
        preloadResource(0, resource);
    }

    /**
     * Pre-connects to the address's scheme and host when the address is non-empty and a
     * pre-connection manager exists; the preload task is queued even when that step is skipped.
     */
    private static void preloadResourceFinal(int pos, CacheResource resource) {
        BBKLog.d(TAG, "want to cache index:" + pos + ",address:" + resource.address());
        String url = resource.address();
        if (!TextUtils.isEmpty(url)) {
            final Uri uri = Uri.parse(url);
            if (uri != null && resource.ctx().getPreConnectionManger() != null) {
                resource.ctx().getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
            }
        }
        //预连接后发起下载
        resource.ctx().getCacheControl().addPreloadTask(resource);
    }

    /**
     * Fetches the list when it is null or empty, then returns the index of the first resource with
     * an equal uuid. Any exception, for example with a null control, is swallowed and yields
     * NEGATIVE_ONE.
     */
    private int fetchPos(String uuid) {
        try {
            if (TextUtils.isEmpty(uuid)){
                return NEGATIVE_ONE;
            }
            if (Utils.isEmpty(mCacheResources)){
                mCacheResources = mControl.fetchResources();
            }
            if (Utils.isEmpty(mCacheResources)){
                return NEGATIVE_ONE;
            }
            int size = mCacheResources.size();
            for (int i = 0;i < size;i++){
                if (TextUtils.equals(mCacheResources.get(i).uuid(),uuid)){
                    return i;
                }
            }
        } catch (Exception e){}

        return NEGATIVE_ONE;
    }

    /**
     * 预加载实体，包装资源并指定预加载大小和结果回调
     */
    public static class PreloadItem implements CacheResource {

        public CacheResource model;
        public long preloadSize;
        public Callback<CacheResourceResult> callback;

        /**
         * A null model or a non-positive size is rejected; the callback may be null. Every method
         * except getNotify and getTargetCacheSize forwards to the model.
         */
        public PreloadItem(CacheResource model, long preloadSize, Callback<CacheResourceResult> callback) {
            if (model == null) {
                throw new IllegalArgumentException("play model is null");
            }
            if (preloadSize <= 0) {
                throw new IllegalArgumentException("preload size <= 0");
            }
            this.model = model;
            this.preloadSize = preloadSize;
            this.callback = callback;
        }

        @Override
        public PlayContext ctx() {
            return model.ctx();
        }

        @Override
        public String uuid() {
            return model.uuid();
        }

        @Override
        public String cacheKey() {
            return model.cacheKey();
        }

        @Override
        public String address() {
            return model.address();
        }

        @Override
        public boolean canCache() {
            return model.canCache();
        }

        @Override
        public String browserReqString() {
            return model.browserReqString();
        }

        @Override
        public void checkValid(Callback<CacheResource> callback) {
            // Forwarding keeps the wrapped model's own validity rule, so a preload of this item
            // continues only when the model calls back.
            model.checkValid(callback);
        }

        @Override
        public Callback<CacheResourceResult> getNotify() {
            return callback;
        }

        @Override
        public long getTargetCacheSize() {
            return preloadSize;
        }

        public void setPreloadSize(long preloadSize) {
            this.preloadSize = preloadSize;
        }
    }

    /**
     * Contract for anything the window can preload. By default validation succeeds at once, there
     * is no result callback, and the target cache size is 0.
     */
    public interface CacheResource extends IPlayerContextProvider {

        String uuid();

        String cacheKey();

        String address();

        boolean canCache();

        String browserReqString();

        /**
         * 检测目标是否有效，结果通过回调返回
         */
        default void checkValid(Callback<CacheResource>callback){
            // With a null callback nothing happens, so no preload continues.
            if (callback != null){
                callback.callback(this);
            }
        }

        default Callback<CacheResourceResult> getNotify() {
            return null;
        }

        default long getTargetCacheSize() {
            return 0;
        }
    }

    /**
     * Marker with no members, placed on the int fields and parameters that carry preload result
     * codes.
     */
    public @interface CacheResult {
    }

    /**
     * 预加载结果，包含结果码和回调信息
     */
    public static class CacheResourceResult {

        @CacheResult
        public int result;

        public CacheResourceCallbackInfo callbackInfo;

        /**
         * Only the uuid and cacheKey of the item are copied; localPath stays null and both sizes
         * stay 0. A null item fails on the uuid call.
         */
        public static CacheResourceResult create(@CacheResult int result, CacheResource item) {
            CacheResourceResult r = new CacheResourceResult();
            r.result = result;
            CacheResourceCallbackInfo info = new CacheResourceCallbackInfo();
            info.videoId = item.uuid();
            info.cacheKey = item.cacheKey();
            r.callbackInfo = info;
            return r;
        }
    }

    public static class CacheResourceCallbackInfo {
        /** videoId */
        public String videoId;
        public String cacheKey;

        /** 本地路径 */
        public String localPath;
        /** 已缓存大小 */
        public long cacheSize;
        /** 总文件大小 */
        public long totalSize;
    }

}
