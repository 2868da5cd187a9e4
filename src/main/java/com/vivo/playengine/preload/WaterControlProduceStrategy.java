/*
 * Queues resources waiting to be preloaded and gates further preloading on a buffer water-level
 * flag. offer appends to a deque and indexes by address; poll takes the head, drops its index
 * entry and returns it as a one-element list. notifyWaterControl sets the level from needCache,
 * forced high once that string was reported finished. At a high level with nothing consumed, it
 * asks CacheControl to pull. At a low level for an address other than the last consumed one, it
 * stops that resource's cache task and puts it back at the front. The canProduce methods return
 * the level, so a low level blocks producing.
 */
package com.vivo.playengine.preload;

import android.text.TextUtils;

import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentSkipListSet;

public class WaterControlProduceStrategy implements CacheControl.ProduceStrategy{

    private static final String TAG = "WaterControlProduceStrategy";

    /**
     * offer adds at the tail, recovered resources go to the head, and poll takes from the head.
     */
    private ConcurrentLinkedDeque<CacheSlidingWindow.CacheResource> mProduceResouces = new ConcurrentLinkedDeque<>();

    //以address为key索引待生产的资源
    private Map<String, CacheSlidingWindow.CacheResource> mProduceIndex = new ConcurrentHashMap<>();

    private CacheControl mControl;

    /**
     * Consumed resources keyed by address. While it holds any entry, a high level does not trigger
     * a pull; the timeout handler empties it.
     */
    private Map<String,CacheSlidingWindow.CacheResource> mConsumeResources = new ConcurrentHashMap<>();

    /**
     * Holds the lastUuid values of finished downloads; a later notifyWaterControl with the same
     * string forces the level high.
     */
    private Set<String> mFinishedUrls = new ConcurrentSkipListSet<>();

    /**
     * Starts high, so producing is allowed before any notification arrives.
     */
    private volatile boolean mWaterLevelHigh = true;

    private volatile CacheSlidingWindow.CacheResource mCurrentConsumeResource;

    public static int MIN_BUFFER_MS = 10 * 1000;//加个默认值buffer最小时间10秒
    public static int MAX_BUFFER_MS = 20 * 1000;//buffer最大拉长时间 20秒

    public WaterControlProduceStrategy(CacheControl control){
        mControl = control;
    }

    @Override
    public void offer(CacheSlidingWindow.CacheResource resource) {
        mProduceResouces.offer(resource);
        mProduceIndex.put(resource.address(),resource);
    }

    @Override
    public List<CacheSlidingWindow.CacheResource> poll(String lastUuid) {
        CacheSlidingWindow.CacheResource resource = mProduceResouces.poll();
        if (resource != null){
            mProduceIndex.remove(resource.address());
            return wrap(resource);
        }
        return null;
    }

    @Override
    public CacheSlidingWindow.CacheResource removeFromIndex(String uuid) {
        BBKLog.d("CacheControl", "removeFromIndex,uuid:" + uuid);
        if (uuid == null){
            return null;
        }
        CacheSlidingWindow.CacheResource resource = mProduceIndex.remove(uuid);
        mConsumeResources.remove(uuid);
        return resource;
    }

    @Override
    public void remove(CacheSlidingWindow.CacheResource resource) {
        if (resource != null){
            mProduceResouces.remove(resource);
            String addr = resource.address();
            if (addr != null){
                mProduceIndex.remove(addr);
            }
        }
    }

    @Override
    public void onConsumeResource(CacheSlidingWindow.CacheResource resource) {
        if (resource == null || resource.address() == null){
            return;
        }
        mCurrentConsumeResource = resource;
        BBKLog.d("CacheControl","onConsumeResource, uuid:" + resource.address());
        mConsumeResources.put(resource.address(),resource);
    }

    @Override
    public boolean canProduceWithNotify(String lastUuid, boolean isFinished) {
        if (isFinished){
            if (lastUuid != null){
                mFinishedUrls.add(lastUuid);
            }
            ThreadUtils.getMainThread().execute(() -> {
                if (lastUuid != null && lastUuid.equals(VivoVideoEngine.getCurrentPlayUrl())){
                    BBKLog.d("CacheControl", "water control receive current download finish");
                    notifyWaterControl(lastUuid,true);
                }
            });
            return false;
        }
        if (!mWaterLevelHigh){
            BBKLog.d("CacheControl","block preload next uuid because water is low, lastUuid:" + lastUuid);
        }
        return mWaterLevelHigh;
    }

    @Override
    public boolean canProduceWithoutNotify() {
        if (!mWaterLevelHigh){
            BBKLog.d("CacheControl","block preload next uuid when without notify because water is low");
        }
        return mWaterLevelHigh;
    }

    @Override
    public int size() {
        return mProduceResouces.size();
    }

    @Override
    public void onCheckPlayerCallbackTimeout() {
        // With the consumed map empty, the next high-level notification can pull again.
        BBKLog.w("CacheControl","clear consume resource when timeout");
        this.mConsumeResources.clear();
    }

    @Override
    public void notifyWaterControl(String address, boolean needCache) {
        if (mFinishedUrls.contains(address)){
            mWaterLevelHigh = true;
        } else {
            mWaterLevelHigh = needCache;
        }
        BBKLog.d("CacheControl", "water buffer level changed received:" + mWaterLevelHigh);
        CacheSlidingWindow.CacheResource lastResource = this.mCurrentConsumeResource;
        // A pull happens only when the level is high and nothing is consumed, and it skips the
        // recovery check below.
        if (mWaterLevelHigh && this.mConsumeResources.size() <= 0 ){
            BBKLog.d("CacheControl","pull resource by water control, uuid:" + address);
            this.mControl.pullResource(address);
            return;
        } else if (!mWaterLevelHigh && lastResource != null && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(lastResource.address()) && !address.equals(lastResource.address())) {
            //当播放某item时，由于buffer不够，在没有启动视频播放时播放其他item，这个时候恢复视频任务
            BBKLog.d("CacheControl","recover resource uuid:" + lastResource.address() + ", notify uuid:" + address);
            recoverResource(lastResource);
        }
        BBKLog.d("CacheControl","water is high:" + mWaterLevelHigh + ", consume size:" + this.mConsumeResources.size());
    }

    @Override
    public void stopAllTask() {
        //这里不能取消正在播放的任务，要重新创建队列和索引表
        for (CacheSlidingWindow.CacheResource resource : mProduceResouces){
            if (resource != null && VivoVideoEngineUtils.getCurrentPlayModel() != null &&
                    TextUtils.equals(resource.address(), VivoVideoEngineUtils.getCurrentPlayModel().address())) {
                BBKLog.i("WaterControlProduceStrategy", "正在播放的任务不能取消 ： " + resource.address());
                continue;
            }
            resource.ctx().getCacheControl().cancelPreload(resource);
        }
        mProduceResouces = new ConcurrentLinkedDeque<>();
        mProduceIndex = new ConcurrentHashMap<>();
    }

    @Override
    public boolean canPreloadNext(String nextUuid, boolean require) {
        return ProduceStrategyDefaults.$default$canPreloadNext(this, nextUuid, require);
    }

    @Override
    public void cancelPreload(String nextUuid) {
        ProduceStrategyDefaults.$default$cancelPreload(this, nextUuid);
    }

    @Override
    public List<CacheSlidingWindow.CacheResource> wrap(CacheSlidingWindow.CacheResource resource) {
        return ProduceStrategyDefaults.$default$wrap(this, resource);
    }

    /**
     * Stops the cache task for the resource's cacheKey and removes it from the consumed map, so a
     * later high level with nothing consumed can pull again. Putting it at the head means it is
     * produced before anything else queued.
     */
    private void recoverResource(CacheSlidingWindow.CacheResource release) {
        String uuid = release.address();
        release.ctx().getVideoProxyCacheManager().stopCacheTask(release.cacheKey());
        mConsumeResources.remove(uuid);
        offerToFront(release);
    }

    private void offerToFront(CacheSlidingWindow.CacheResource release) {
        mProduceResouces.addFirst(release);
        mProduceIndex.put(release.address(), release);
    }

}
