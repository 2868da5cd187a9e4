/*
 * Coordinates video preloading. addPreloadTask turns a resource into a PreloadItem with a target
 * size, skips addresses already offered, sent to the consumer or finished, and offers it to a
 * ProduceStrategy. pullResource moves batches from the strategy onto a blocking queue, and a
 * dedicated consumer thread starts proxy cache tasks from it. Completion and error notifications
 * call startProduce, which marks the address finished, cancels its pending entry and pulls the
 * next batch. mCallbackMode is set while a pulled batch waits for such a callback, and a handler
 * thread restarts production if none arrives within 20 seconds. pause and resume gate pulling, and
 * several id sets feed calHitRate.
 */
package com.vivo.playengine.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.PlayComponentLifecycle;

import util.cache.ConfigurationObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheControl implements PlayComponentLifecycle {
    public static final String TAG="CacheControl";
    /**
     * Used by checkReduceQueue: once the strategy holds LIMIT_PRODUCE_QUEUE_SIZE (12) or more, it
     * is polled until REDUCE_TO_SIZE (2) or fewer remain.
     */
    private static final int REDUCE_TO_SIZE = 2;
    private static final int LIMIT_PRODUCE_QUEUE_SIZE = 12;
    private static final int MSG_CHECK_PLAYER_CALLBACK = 0;

    // 检查播放器回调是否超时的延迟(毫秒)
    private static final int DELAY_CHECK_MSG = 20*1000;

    /**
     * Keyed by resource address; marks addresses already offered to the strategy so addPreloadTask
     * does not offer them twice.
     */
    private final ConfigurationObserver<String, Boolean> mPreparedCache = new ConfigurationObserver<>(
            100);
    /**
     * Address to resource for items handed to the consumer; notify methods look up the resource
     * here to reach its callback.
     */
    private final ConfigurationObserver<String, CacheSlidingWindow.CacheResource> mAlreadyCache = new ConfigurationObserver<>(
            100);

    private BlockingQueue<CacheSlidingWindow.CacheResource> mConsumerResources = new LinkedBlockingQueue<>();
    /**
     * Addresses reported done through startProduce. They are only ever added, and addPreloadTask
     * rejects any address found here.
     */
    private final Set<String> mFinished = new CopyOnWriteArraySet<>();
    /**
     * Four uuid sets used only for calHitRate: offered (want), sent to the consumer (prepare),
     * finished, and played.
     */
    private final Set<String> mWantCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPrepareCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mFinishCacheVideoIds = new CopyOnWriteArraySet<>();
    private final Set<String> mPlayVideoIds = new CopyOnWriteArraySet<>();

    /**
     * True while a pulled batch waits for a callback. While it is set, addPreloadTask and resume
     * do not start production; the callback or the timeout does.
     */
    private boolean mCallbackMode=false;
    private ProduceStrategy mStrategy = new WaterControlProduceStrategy(this);
    /**
     * Cleared by pause and set by resume; pullResource does nothing while it is false.
     */
    private boolean mCanProduce=true;
    private Handler mCheckHandler;

    public interface ProduceStrategy {
        void offer(CacheSlidingWindow.CacheResource uuid);

        int size();

        List<CacheSlidingWindow.CacheResource> poll(String lastUuid);

        void remove(CacheSlidingWindow.CacheResource resource);

        List<CacheSlidingWindow.CacheResource> wrap(CacheSlidingWindow.CacheResource id);

        boolean canProduceWithoutNotify();

        boolean canProduceWithNotify(String lastUuid,boolean force);

        boolean canPreloadNext(String lastUuid,boolean force);

        void cancelPreload(String uuid);

        CacheSlidingWindow.CacheResource removeFromIndex(String url);

        void notifyWaterControl(String uuid,boolean status);

        void onCheckPlayerCallbackTimeout();

        void onConsumeResource(CacheSlidingWindow.CacheResource resource);

        void stopAllTask();
    }

    /**
     * Each rate is the matching set size divided by playSize, or 0 when nothing was played.
     */
    public static class HitResult{
        public float finishHitRate;
        public float hitRate;
        public float wantRate;
        public int playSize;
        public int cacheSize;
        public int finishSize;
        public int wantSize;
    }

    public void setCurPlayBean(CacheSlidingWindow.CacheResource resource) {
    }

    /**
     * Each instance starts two threads: this handler thread for the callback timeout and the
     * consumer thread. On timeout, an empty strategy only clears callback mode so the next
     * addPreloadTask can start production, while a non-empty one is pulled again at once.
     */
    private CacheControl() {
        HandlerThread checkThread = new HandlerThread("Cache Check Thread");
        checkThread.start();
        mCheckHandler = new Handler(checkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CHECK_PLAYER_CALLBACK) {
                    mStrategy.onCheckPlayerCallbackTimeout();
                    if (mStrategy.size() == 0) {
                        BBKLog.e(TAG,"check queue is empty, wait for data");
                        mCallbackMode = false;
                    } else {
                        BBKLog.e(TAG,"player callback died, now restart");
                        startProduce(null, false);
                    }
                }
            }
        };
        startConsume();
    }

    public static CacheControl create() {
        return new CacheControl();
    }

    /**
     * take() blocks until a resource arrives. A RuntimeException from one item is caught so the
     * loop moves on to the next; any other exception, such as an interrupt, ends the thread.
     */
    private void startConsume() {
        new Thread(() -> {
            try {
                while (true) {
                    CacheSlidingWindow.CacheResource resource = mConsumerResources.take();
                    if (resource == null) {
                        break;
                    }
                    try {
                        preloadResource(resource);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The resource is stored in mAlreadyCache before the task starts, so that completion
     * notifications keyed by address can find its callback.
     */
    private void preloadResource(CacheSlidingWindow.CacheResource resource) {
        mAlreadyCache.put(resource.address(), resource);
        String uuid=resource.uuid();
        if (!TextUtils.isEmpty(uuid)){
            mPrepareCacheVideoIds.add(uuid);
        }
        BBKLog.d(TAG,"start preload video,uri:" + resource.address());
        preloadVideo((CacheSlidingWindow.PreloadItem) resource);
    }

    /**
     * Only http addresses with a cache key are loaded. If the file is already complete, it reports
     * completion with force true on the main thread. If the cached length already meets the
     * target, for example 900000 bytes cached against 819200 needed, it reports force false.
     * Otherwise the callback gets code 0 and a cache task starts. cache_size is passed only when
     * the target is non-zero. The CacheControl used here is the one from the resource's context.
     */
    private static void preloadVideo(CacheSlidingWindow.CacheResource cacheResource) {
        if (cacheResource == null) {
            return;
        }
        VideoProxyCacheManager cacheManager = cacheResource.ctx().getVideoProxyCacheManager();
        CacheControl cacheControl = cacheResource.ctx().getCacheControl();


        String tempId=cacheResource.uuid();
        String cacheKey=cacheResource.cacheKey();
        String uri = cacheResource.address();
        long needSize = cacheResource.getTargetCacheSize();
        BBKLog.d(TAG,"preloadVideo videoId:"+tempId+", cache key:"+cacheKey+"url:"+uri);
        if (!TextUtils.isEmpty(uri)
                && !TextUtils.isEmpty(cacheKey) && uri.startsWith("http")) {
            VivoVideoEngineUtils.CompleteResult result = VivoVideoEngineUtils.isVideoCompleteByComplex(cacheManager,cacheKey);

            if (result.completed()) {
                BBKLog.d(TAG,"preloadVideo already finish for uri:" + uri);
                ThreadUtils.getMainThread().execute(() -> cacheControl.notifyPreloadByLocal(uri,true));
                return;
            }
            if (result.length() >= needSize) {
                BBKLog.d(TAG,"preloadVideo already ready for uri:" + uri);
                ThreadUtils.getMainThread().execute(() -> cacheControl.notifyPreloadByLocal(uri,false));
                return;
            }
            HashMap<String,Object> settingParams=new HashMap<>();
            settingParams.put("content_id",tempId);
            Map<String, Object> options = new HashMap<>();
            if (needSize != 0) {
                options.put("cache_size", needSize);
            }
            options.put("cache_key", cacheKey);

            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = cacheResource.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(0, cacheResource));
            }
            cacheResource.ctx().getVideoProxyCacheManager().startCacheTask(uri, new HashMap<>(), options, settingParams);
        }
    }

    /**
     * Result code 1 goes to the resource's callback only for a non-forced notice about a known
     * address. Production then advances either way.
     */
    public void notifyPreload(String name, String source, String uri, boolean force) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        CacheSlidingWindow.CacheResource cacheResource = mAlreadyCache.get(uri);
        if (!force && cacheResource != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = cacheResource.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(1, cacheResource));
            }
        }
        notifyPreloadInternal(uri, force);
    }

    /**
     * A non-forced pass always runs. force adds a second, forced pass, so a fully cached file
     * gives the strategy both notices in that order.
     */
    public void notifyPreloadByLocal(String uri, boolean force) {
        CacheSlidingWindow.CacheResource cacheResource = mAlreadyCache.get(uri);
        if (cacheResource != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = cacheResource.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(1, cacheResource));
            }
        }
        notifyPreloadInternal(uri, false);
        if (force) {
            notifyPreloadInternal(uri, true);
        }
    }

    /**
     * Reports code 3 to the callback and always advances production with force true.
     */
    public void notifyPreloadWithError(String id, String md5, String uri, String dbId,
            int errorCode) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        CacheSlidingWindow.CacheResource cacheResource = mAlreadyCache.get(uri);
        if (cacheResource != null) {
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = cacheResource.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(3, cacheResource));
            }
        }
        notifyPreloadInternal(uri, true);
    }

    /**
     * Gives 1600*1024 = 1638400 bytes on Wi-Fi for uuids with either prefix, otherwise 800*1024 =
     * 819200 bytes. The uuid must be non-null, which addPreloadTask checks before calling this.
     */
    public long getDefaultPreoloadSize(CacheSlidingWindow.CacheResource resource){
        String uuid=resource.uuid();
        boolean isWifi=NetworkUtils.isWifiConnected();
        return isWifi&&(uuid.startsWith("S33")||uuid.startsWith("st01"))?1600*1024:800*1024;
    }

    public void addFinishCacheVideoId(CacheSlidingWindow.CacheResource resource){
        if (resource!=null&&!TextUtils.isEmpty(resource.uuid())){
            mFinishCacheVideoIds.add(resource.uuid());
        }
    }

    public void addPlayVideoId(CacheSlidingWindow.CacheResource resource){
        if (resource!=null&&!TextUtils.isEmpty(resource.uuid())){
            mPlayVideoIds.add(resource.uuid());
        }
    }

    /**
     * Resources that are not PreloadItems are wrapped with the default size, and a PreloadItem
     * with a zero target gets the default. Both the duplicate key and the uri come from address(),
     * so duplicates are detected per address, while mWantCacheVideoIds counts uuids.
     */
    public void addPreloadTask(CacheSlidingWindow.CacheResource resource) {
        if (resource==null||TextUtils.isEmpty(resource.uuid())){
            return;
        }
        if (!(resource instanceof CacheSlidingWindow.PreloadItem)){
            resource=new CacheSlidingWindow.PreloadItem(resource,getDefaultPreoloadSize(resource),null);
        } else {
            if (resource.getTargetCacheSize()==0){
                ((CacheSlidingWindow.PreloadItem)resource).setPreloadSize(getDefaultPreoloadSize(resource));
            }
        }
        String uuid = resource.address();
        String uri=resource.address();

        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(uri)) {
            if (mPreparedCache.get(uuid) == null && mAlreadyCache.get(uuid) == null && !mFinished.contains(uuid)) {
                mPreparedCache.put(uuid, true);
                mWantCacheVideoIds.add(resource.uuid());
                // Size is read before the offer. Production starts only if the strategy was empty
                // and no batch awaits a callback; otherwise the new item waits for the next
                // callback or timeout pull.
                boolean startProduce = mStrategy.size() == 0;
                BBKLog.d(TAG,"put resource to produce,uuid:" + resource.address());
                offerResToProduce(resource);
                if (startProduce&&!mCallbackMode) {
                    startProduce(null,false);
                } else {
                    BBKLog.w(TAG,"push resource not work,empty:" + startProduce + ",mCallbackMode:" + mCallbackMode);
                }
            }
            else{
                BBKLog.d(TAG,"resource is exist,uuid:"+resource.address());
            }
        }
    }

    /**
     * Example: 10 played, 8 wanted, 7 prepared, 5 finished gives wantRate 0.8, hitRate 0.7 and
     * finishHitRate 0.5. A playSize of 0 keeps all rates at 0 instead of dividing by zero.
     */
    public HitResult calHitRate(){
        HitResult hitResult=new HitResult();
        hitResult.playSize =mPlayVideoIds.size();
        hitResult.cacheSize =mPrepareCacheVideoIds.size();
        hitResult.finishSize =mFinishCacheVideoIds.size();
        hitResult.wantSize =mWantCacheVideoIds.size();
        if (hitResult.playSize==0){
            hitResult.hitRate=0.0f;
            hitResult.finishHitRate=0.0f;
            hitResult.wantRate=0.0f;
        } else {
            hitResult.wantRate=(float)hitResult.wantSize/(float)hitResult.playSize;
            hitResult.hitRate=(float)hitResult.cacheSize/(float)hitResult.playSize;
            hitResult.finishHitRate=(float)hitResult.finishSize/(float)hitResult.playSize;
        }
        BBKLog.d(TAG,"finish rate:"+hitResult.finishHitRate+",hit rate:"+hitResult.hitRate
                +", want rate:"+hitResult.wantRate+",finish size:"+hitResult.finishSize+",cacheSize:"+hitResult.cacheSize+",wantSize:"+hitResult.wantSize+",playSize:"+hitResult.playSize);
        return hitResult;
    }

    private void notifyPreloadInternal(String uri, boolean force) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        startProduce(uri, force);
    }

    /**
     * A null lastUuid means a restart with no completed item, from the timeout, addPreloadTask or
     * resume, and it pulls only if the strategy allows. Otherwise the address is marked finished
     * and its pending entry cancelled, and both strategy checks must pass before the pending
     * timeout is removed and the next batch is pulled. Any refusal clears callback mode.
     */
    private void startProduce(String lastUuid,boolean force) {
        if (lastUuid==null){
            if (mStrategy.canProduceWithoutNotify()) {
                pullResource(null);
            } else {
                mCallbackMode=false;
            }
            return;
        }

        mFinished.add(lastUuid);
        cancelPreloadInternal(lastUuid);
        if (!mStrategy.canProduceWithNotify(lastUuid,force)) {
            mCallbackMode = false;
            return;
        }
        if (mStrategy.canPreloadNext(lastUuid,force)){
            BBKLog.d(TAG,"prepare to load next,lastUuid:"+lastUuid);
            mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
            pullResource(lastUuid);

        } else {
            mCallbackMode = false;
        }
    }

    /**
     * If the strategy still indexes the address, the callback gets code 2 and the entry leaves the
     * produce queue. The strategy's cancelPreload runs in every case.
     */
    private void cancelPreloadInternal(String uuid) {
        CacheSlidingWindow.CacheResource resource = mStrategy.removeFromIndex(uuid);
        if (resource != null) {
            BBKLog.d(TAG,"cancel preload success:" + uuid);
            CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> callback = resource.getNotify();
            if (callback != null) {
                callback.callback(CacheSlidingWindow.CacheResourceResult.create(2, resource));
            }
            removeResFromProduce(resource);
        }
        mStrategy.cancelPreload(uuid);
    }

    /**
     * Besides dropping the pending entry, this stops the proxy cache task for the resource's cache
     * key.
     */
    public void cancelPreload(CacheSlidingWindow.CacheResource resource) {
        String uuid=resource.address();
        BBKLog.d(TAG,"cancel preload:" + uuid);
        cancelPreloadInternal(uuid);
        resource.ctx().getVideoProxyCacheManager().stopCacheTask(resource.cacheKey());
    }

    /**
     * Water-level notices only matter to the water-control strategy and are ignored for any other.
     */
    public void notifyWaterLevel(String uri, boolean isEnough) {
        if (mStrategy instanceof WaterControlProduceStrategy) {
            mStrategy.notifyWaterControl(uri, isEnough);
        }
    }

    /**
     * These wrappers and checkReduceQueue synchronize on this instance, so offer, poll and remove
     * from different threads do not interleave on the strategy.
     */
    private synchronized void offerResToProduce(CacheSlidingWindow.CacheResource id) {
        mStrategy.offer(id);
    }

    private synchronized List<CacheSlidingWindow.CacheResource> pollResFromProduce(String lastUuid) {
        return mStrategy.poll(lastUuid);
    }

    private synchronized void removeResFromProduce(CacheSlidingWindow.CacheResource id) {
        mStrategy.remove(id);
    }

    /**
     * Trimming polls with no last uuid and throws the returned batches away; for example, a size
     * of 12 is polled until at most 2 remain.
     */
    private synchronized void checkReduceQueue() {
        int size = mStrategy.size();
        boolean needReduce = size >= LIMIT_PRODUCE_QUEUE_SIZE;
        BBKLog.d(TAG,"checkReduceQueue, now queue size:" + size);
        if (!needReduce) {
            return;
        }
        BBKLog.e(TAG,"product queue is too large, need to reduce");
        while (mStrategy.size() > REDUCE_TO_SIZE) {
            pollResFromProduce(null);
        }
    }

    /**
     * Callback mode goes on before any item is queued. Each successful pull replaces any pending
     * timeout message with a new 20-second one, so the timer always counts from the latest batch.
     * An empty poll clears callback mode.
     */
    void pullResource(String lastUuid) {
        if (!mCanProduce){
            mCallbackMode=false;
            return;
        }

        checkReduceQueue();
        List<CacheSlidingWindow.CacheResource> resources = pollResFromProduce(lastUuid);
        boolean hasData=resources!=null&&resources.size()>0;
        if (hasData) {
            try {
            // 入队前先置为回调模式
                mCallbackMode = true;
                for (CacheSlidingWindow.CacheResource resource:resources){
                    BBKLog.d(TAG,"put resource to consume,uuid:"+resource.address());
                    mConsumerResources.put(resource);
                    mStrategy.onConsumeResource(resource);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mCheckHandler.hasMessages(MSG_CHECK_PLAYER_CALLBACK)){
                mCheckHandler.removeMessages(MSG_CHECK_PLAYER_CALLBACK);
            }
            BBKLog.d(TAG,"send messge to check callback");
            mCheckHandler.sendEmptyMessageDelayed(MSG_CHECK_PLAYER_CALLBACK,DELAY_CHECK_MSG);
        } else {
            mCallbackMode=false;
            BBKLog.d(TAG,"no resource to pull");
        }
    }

    public void stopAllTask() {
        if (mStrategy!=null){
            mStrategy.stopAllTask();
        }
        // Callback mode is cleared so that the next addPreloadTask or resume can start production
        // again.
        this.mCallbackMode = false;
    }

    /**
     * Only stops future pulls; resources already on the consumer queue are still loaded.
     */
    @Override public void pause() {
        BBKLog.d(TAG,"call pause");
        mCanProduce = false;
    }

    /**
     * Production restarts at once unless a batch is still waiting for its callback, in which case
     * that callback or the timeout continues it.
     */
    @Override public void resume() {
        BBKLog.d(TAG,"call resume");
        mCanProduce = true;
        if (mCallbackMode){
            return;
        }
        BBKLog.d(TAG,"resume to start produce");
        startProduce(null,false);
    }
}
